/*
 * Counting game in which a grid of twelve cells shows animals and five digit buttons offer
 * answers. Each round picks five distinct numbers for the buttons and chooses one of them as
 * correct. It then places that number plus one animals in random cells and clears the rest.
 * initViews gathers every animal image id from NumbersInfo for the random picks and sets the
 * background image.
 */
package com.meldaro.kids.math.games;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.AnimalBitmap;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.utils.FileUtils;
import com.meldaro.kids.math.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Game1 extends AbstractGameActivity {
    private final List<ImageView> views = new ArrayList<ImageView>();
    private final List<String> animals = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.game_1_layout);
    }

    @Override
    protected void initViews() {
        for (NumbersInfo number : NumbersInfo.values()) {
            List<AnimalBitmap> animalBitmaps = number.getAnimalBitmaps();
            for (AnimalBitmap animalBitmap : animalBitmaps) {
                // Pool of animal image ids from all numbers; any animal can appear in any round,
                // and the same one may repeat.
                animals.add(animalBitmap.getActiveDrawableId());
            }
        }
        views.add((ImageView) findViewById(R.id.count_animals_option_1));
        views.add((ImageView) findViewById(R.id.count_animals_option_2));
        views.add((ImageView) findViewById(R.id.count_animals_option_3));
        views.add((ImageView) findViewById(R.id.count_animals_option_4));
        views.add((ImageView) findViewById(R.id.count_animals_option_5));
        findViewById(R.id.game_1_background).setBackgroundDrawable(new BitmapDrawable(FileUtils.decodeFile("fon_for_game.jpg", SystemUtils.getMaxScreenSize(this), getAssets())));
    }

    @Override
    protected void initListeners() {
        for (final ImageView view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClickBlocked()) {
                        // The index in views is the option position, which matches the positions
                        // in usedNums.
                        checkAnswer(views.indexOf(view));
                    }
                }
            });
        }
    }

    @Override
    protected void generateRound() {
        generateAnswers();
        generateAnimals();
    }

    /**
     * Candidates are 0 to SIZE-2 and the list must hold at least five, one for each button. Each
     * pick is removed, which keeps the buttons distinct, and numbers are appended in view order.
     */
    private void generateAnswers() {
        final List<Integer> variants = new ArrayList<Integer>(NumbersInfo.SIZE);
        for (int i = 0; i < NumbersInfo.SIZE - 1; i++) {
            variants.add(i);
        }
        clearUsedNums();
        int i = 0;
        for (ImageView view : views) {
            int variant = variants.get(random.nextInt(variants.size()));
            view.setImageBitmap(getFromNumbersCache(variant));

            variants.remove(Integer.valueOf(variant));
            addUsedNum(variant, i++);
        }
        // The correct button is any of the five, so its number can be any of the candidates.
        setCorrectAnswerPosition(random.nextInt(getUsedSize()));
    }

    private void generateAnimals() {
        List<Integer> allCells = new ArrayList<Integer>(Arrays.asList(R.id.count_animals_var_1, R.id.count_animals_var_2, R.id.count_animals_var_3, R.id.count_animals_var_4, R.id.count_animals_var_5, R.id.count_animals_var_6, R.id.count_animals_var_7, R.id.count_animals_var_8, R.id.count_animals_var_9, R.id.count_animals_var_10, R.id.count_animals_var_11, R.id.count_animals_var_12));
        List<Integer> cells = new ArrayList<Integer>();
        // Zero-based numbers need one more animal: an answer index of 2 places three animals in
        // three cells drawn without repeats, and the other nine cells are cleared. The answer
        // index must not exceed 11.
        for (int i = 0; i < getCorrectAnswer() + 1; i++) {
            int selectedCellId = allCells.get(random.nextInt(allCells.size()));
            cells.add(selectedCellId);
            allCells.remove(Integer.valueOf(selectedCellId));
        }

        for (int cellId : cells) {
            ImageView cell = (ImageView) findViewById(cellId);
            cell.setImageBitmap(getRandomAnimalImage());
        }
        for (int cellId : allCells) {
            ImageView cell = (ImageView) findViewById(cellId);
            cell.setImageBitmap(null);
        }
    }

    private Bitmap getRandomAnimalImage() {
        // Each cell decodes a new image, with a size argument of a third of the smaller screen
        // size.
        return FileUtils.decodeFile(animals.get(random.nextInt(animals.size())), SystemUtils.getMinScreenSize(this) / 3, getAssets());
    }

    @Override
    protected int getGameNumber() {
        return 1;
    }
}
