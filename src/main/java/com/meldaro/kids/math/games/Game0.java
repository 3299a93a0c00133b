/*
 * Quiz in which a hand image shows a number and the child taps the matching digit among four
 * options. Each round picks a number that differs from the last one and puts it at a random option
 * slot. The other three slots get distinct random numbers. All four numbers are recorded through
 * addUsedNum so that checkAnswer can judge taps, and tapping the hand image repeats the spoken
 * number.
 */
package com.meldaro.kids.math.games;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.NumbersInfo;

import java.util.ArrayList;
import java.util.List;

public class Game0 extends AbstractGameActivity {
    private static final String TAG = "Game1";

    private ImageView option1;
    private ImageView option2;
    private ImageView option3;
    private ImageView option4;
    private ImageView numberToGuess;

    private final List<ImageView> optionViews = new ArrayList<ImageView>();

    private int currentNumber = 0;
    private int previousNumber = 0;
    private boolean justStarted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.game_0_layout);
    }

    @Override
    protected void initViews() {
        option1 = (ImageView) findViewById(R.id.option1);
        option2 = (ImageView) findViewById(R.id.option2);
        option3 = (ImageView) findViewById(R.id.option3);
        option4 = (ImageView) findViewById(R.id.option4);
        optionViews.add(option1);
        optionViews.add(option2);
        optionViews.add(option3);
        optionViews.add(option4);

        numberToGuess = (ImageView) findViewById(R.id.letter_to_guess);
    }

    @Override
    protected void initListeners() {
        for (int i = 0; i < 4; i++) {
            final int j = i;
            ImageView iv = optionViews.get(j);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps during the win delay are ignored.
                    if (!isClickBlocked()) {
                        checkAnswer(j);
                    }
                }
            });
        }

        numberToGuess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNumber(getCorrectAnswer());
            }
        });
    }

    @Override
    protected void generateRound() {
        // currentNumber starts at 0 and the loop rerolls until the value differs, so the first
        // round never asks for 0 and no number repeats twice in a row.
        previousNumber = currentNumber;  // to avoid consequential equal sequences

        while (previousNumber == currentNumber) {
            currentNumber = random.nextInt(NumbersInfo.SIZE);
        }

        numberToGuess.setImageBitmap(getMainPicture(currentNumber));
        generateOptions();
        // The first round skips the spoken number; onCreate plays the game intro just before it.
        if (justStarted) {
            justStarted = false;
        } else {
            playNumber(getCorrectAnswer());
        }
    }

    /**
     * The hand image serves as the prompt and the digit images serve as the options.
     */
    protected Bitmap getMainPicture(int number) {
        return getFromHandsCache(number);
    }

    protected Bitmap getOptionPicture(int number) {
        return getFromNumbersCache(number);
    }

    protected int getGameNum() {
        return 0;
    }

    /**
     * Places the correct digit first and then fills the remaining slots, so usedNums must be
     * cleared beforehand.
     */
    private void generateOptions() {
        clearUsedNums();
        setCorrectAnswerPosition(random.nextInt(4));
        optionViews.get(getCorrectAnswerPosition()).setImageBitmap(getOptionPicture(currentNumber));
        // Because addUsedNum inserts at a position, with the correct slot at 2 the list grows [c],
        // [r0, c], [r0, r1, c], [r0, r1, c, r3], and each index then matches its view.
        addUsedNum(currentNumber, 0);

        for (int i = 0; i < 4; i++) {
            if (i != getCorrectAnswerPosition()) {
                int rand = random.nextInt(NumbersInfo.SIZE);
                // Rerolls until the number is not among those already placed, so all four options
                // differ.
                if (isAlreadyUsed(rand)) {
                    while (isAlreadyUsed(rand)) {
                        rand = random.nextInt(NumbersInfo.SIZE);
                    }
                }
                optionViews.get(i).setImageBitmap(getOptionPicture(rand));
                addUsedNum(rand, i);
            }
        }
    }

    @Override
    protected int getGameNumber() {
        return 0;
    }
}
