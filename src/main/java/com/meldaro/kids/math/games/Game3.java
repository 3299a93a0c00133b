/*
 * Runs one kind of game round: five image slots each show a different number picture, a spoken
 * prompt asks for one of them, and tapping a slot passes its position to checkAnswer. The base
 * activity receives the layout in onCreate and calls the overridden hooks that fill the slot list,
 * attach click handlers and build each round. The views list is shared state: its order fixes
 * which position each slot reports, and generateAnswers records each picked number under that same
 * position.
 */
package com.meldaro.kids.math.games;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.AnimalBitmap;
import com.meldaro.kids.math.entities.NumbersInfo;

import java.util.ArrayList;
import java.util.List;

public class Game3 extends AbstractGameActivity {

    /**
     * Slot order is the answer position: index 0 is option 1, and so on up to index 4 for option
     * 5.
     */
    private final List<ImageView> views = new ArrayList<ImageView>();
    private ImageView replayButton;
    private final List<AnimalBitmap> animals = new ArrayList<AnimalBitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.game_3_layout);
    }

    @Override
    protected void initViews() {
        for (NumbersInfo numbersInfo : NumbersInfo.values()) {
            animals.addAll(numbersInfo.getAnimalBitmaps());
        }
        views.add((ImageView) findViewById(R.id.game_3_option_1));
        views.add((ImageView) findViewById(R.id.game_3_option_2));
        views.add((ImageView) findViewById(R.id.game_3_option_3));
        views.add((ImageView) findViewById(R.id.game_3_option_4));
        views.add((ImageView) findViewById(R.id.game_3_option_5));
        replayButton = (ImageView) findViewById(R.id.game_3_replay);
    }

    @Override
    protected void initListeners() {
        for (final ImageView view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClickBlocked()) {
                        // indexOf returns 0 to 4 in the order the slots were added in initViews,
                        // matching the positions given to addUsedNum.
                        checkAnswer(views.indexOf(view));
                    }
                }
            });
        }

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the prompt for the current correct answer without starting a new round.
                playShowNumber(getCorrectAnswer());
            }
        });
    }

    @Override
    protected void generateRound() {
        generateAnswers();
        // The answers are generated first, so the prompt names this round's correct answer.
        playShowNumber(getCorrectAnswer());
    }

    private void generateAnswers() {
        List<Integer> variants = new ArrayList<Integer>(NumbersInfo.SIZE);
        // Candidates run from 0 to NumbersInfo.SIZE - 2. At least five are needed, one per slot,
        // or random.nextInt(0) throws.
        for (int i = 0; i < NumbersInfo.SIZE - 1; i++) {
            variants.add(i);
        }
        clearUsedNums();
        int i = 0;
        for (ImageView imageView : views) {
            // Picks one of the remaining candidates at random, so no two slots show the same
            // number.
            int index = variants.get(random.nextInt(variants.size()));
            imageView.setImageBitmap(getFromNumbersCache(index));
            // The cast makes this List.remove(Object), which removes the value; with an int
            // argument it would remove the element at that position.
            variants.remove((Integer) index);
            addUsedNum(index, i);
            i++;
        }
        // The correct slot is a random position below getUsedSize().
        setCorrectAnswerPosition(random.nextInt(getUsedSize()));
    }

    @Override
    protected int getGameNumber() {
        return 3;
    }
}
