/*
 * Memory game on twelve face-down cards that hold six pairs. Each round takes six distinct numbers
 * from 0 to 9, adds each twice, shuffles them and gives every card a new
 * FindAPairImageClickListener. The listener carries the card's number, its face bitmap and the
 * shared back image, and it does the flipping, matching and win reporting.
 */
package com.meldaro.kids.math.games;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Game1FindAPair extends AbstractGameActivity {
    private List<ImageView> views;
    private Bitmap cellBack;
    /**
     * Pairs per round; the listener compares its match counter with this value, and twice this
     * value must equal the twelve views.
     */
    static final int GAME_SIZE = 6;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.game_1_find_a_pair);
    }

    @Override
    protected int getGameNumber() {
        return 2;
    }

    /**
     * Listeners are attached in setListeners for each round, because each card needs a new holder.
     */
    @Override
    protected void initListeners() {
    }

    @Override
    protected void initViews() {
        cellBack =  FileUtils.decodeFile("cell_back.jpg", -1, getAssets());
        views = new ArrayList<ImageView>();
        views.addAll(Arrays.asList(
                (ImageView) findViewById(R.id.ImageView01),
                (ImageView) findViewById(R.id.ImageView02),
                (ImageView) findViewById(R.id.ImageView03),
                (ImageView) findViewById(R.id.ImageView04),
                (ImageView) findViewById(R.id.ImageView05),
                (ImageView) findViewById(R.id.ImageView06),
                (ImageView) findViewById(R.id.ImageView07),
                (ImageView) findViewById(R.id.ImageView08),
                (ImageView) findViewById(R.id.ImageView09),
                (ImageView) findViewById(R.id.ImageView10),
                (ImageView) findViewById(R.id.ImageView11),
                (ImageView) findViewById(R.id.ImageView12)));
    }

    @Override
    protected void generateRound() {
        // Clears the shared match state left by the previous round's listeners.
        FindAPairImageClickListener.reset();

        List<Integer> values = new ArrayList<Integer>();
        List<Integer> allValues = new ArrayList<Integer>();
        Collections.addAll(allValues, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        Collections.shuffle(allValues);
        int value;

        for (int i = 0; i < GAME_SIZE; i++) {
            value = allValues.remove(0);
            values.add(value);
            values.add(value);
        }
        Collections.shuffle(values);

        setListeners(values);
    }

    private void setListeners(List<Integer> values) {
        for (ImageView view : views) {
            // Clearing the animation removes any flip or fade that was kept after it ended, so the
            // card shows face-down again.
            view.clearAnimation();
            view.setImageBitmap(cellBack);
            int value = values.remove(0);
            // Face images are decoded for each round and not stored in the base caches.
            Bitmap b = FileUtils.decodeFile(NumbersInfo.values()[value].cardId(), -1, getAssets());
            view.setOnClickListener(new FindAPairImageClickListener(this, view, new FindAPairImageClickListener.CardHolder(value, b, cellBack)));
        }
    }

    /**
     * Also forgets the views when the activity is left.
     */
    @Override
    protected void clearCache() {
        super.clearCache();
        views.clear();
    }
}
