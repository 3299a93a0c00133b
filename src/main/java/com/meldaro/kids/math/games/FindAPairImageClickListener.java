/*
 * Click handler for one card of the pair-matching game. Each card has its own instance, but all
 * instances share the static lastClicked and counter. A tap flips a hidden card, and once the flip
 * settles it either parks the card as lastClicked or compares it with the parked card: equal ids
 * fade both out, and different ids flip both back. reset must run at the start of each round to
 * clear the shared state.
 */
package com.meldaro.kids.math.games;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.meldaro.library.common.animation.ZoomOutWithAlphaAnimation;
import com.meldaro.library.common.animation.rotate.RotateAnimation;
import com.meldaro.library.common.animation.rotate.RotateAnimationListener;

class FindAPairImageClickListener implements View.OnClickListener {
    private static final int ANIMATION_DURATION = 300;
    /**
     * Card flipped first in the current attempt and waiting for a partner, or null.
     */
    private static volatile FindAPairImageClickListener lastClicked = null;
    private AbstractGameActivity gameActivity;
    private final ImageView image;
    private CardHolder holder;
    private static volatile int counter = 0; //numbers equal = round end
    /**
     * True while the face is up, so a second tap on the same card cannot pair it with itself.
     */
    private boolean isShowing = false;

    public FindAPairImageClickListener(AbstractGameActivity gameActivity, ImageView image, CardHolder holder) {
        this.gameActivity = gameActivity;
        this.image = image;
        this.holder = holder;
    }

    public static void reset() {
        counter = 0;
        lastClicked = null;
    }

    @Override
    public void onClick(View view) {
        if (!isShowing) {
            applyRotation(0, -90, image, isShowing, true);
            isShowing = true;
        }
    }

    private void rotateBack() {
        applyRotation(0, 90, image, isShowing, false);
        isShowing = false;
    }

    private void applyRotation(float start, float end, ImageView image, boolean isFirstImage, boolean needAnalyze) {
        // Find the center of image
        final float centerX = image.getWidth() / 2.0f;
        final float centerY = image.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameters
        final RotateAnimation rotation =
                new RotateAnimation(start, end, centerX, centerY);
        rotation.setDuration(ANIMATION_DURATION);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener gets the face and back bitmaps from the holder; isFirstImage receives the
        // card's showing state from before the flip.
        rotation.setAnimationListener(new RotateAnimationListener(isFirstImage, image, holder.imageBitmap, holder.backBitmap));

        image.startAnimation(rotation);
        // Only a tap-driven flip runs the matching step; rotating back passes false, so it never
        // re-enters this logic.
        if (needAnalyze) {
            // Waits two animation lengths, 600 ms, so the card is face up before the pair is
            // judged.
            image.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastClicked != null) {
                        if (lastClicked.holder.id == holder.id) {
                            hideCards();
                        } else {
                            rotateBackCards();
                        }
                        // Clears the slot after either outcome, so the next tap starts a new
                        // attempt.
                        lastClicked = null;
                    } else {
                        lastClicked = FindAPairImageClickListener.this;
                    }
                }
            }, ANIMATION_DURATION * 2);
        }
    }

    private void rotateBackCards() {
        rotateBack();
        lastClicked.rotateBack();
    }

    /**
     * Removes both click listeners so matched cards stay out of play, fades them out and speaks
     * the matched number.
     */
    private void hideCards() {
        counter++;
        image.setOnClickListener(null);
        lastClicked.image.setOnClickListener(null);
        animate(image);
        animate(lastClicked.image);
        gameActivity.playNumber(holder.id);
        checkRoundEnd();
    }

    private void checkRoundEnd() {
        // With 6 pairs on 12 cards, the last match reports a win after 1 s, unless the game was
        // left in between. The base handler then starts the next round.
        if (counter == Game1FindAPair.GAME_SIZE) {
            image.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!gameActivity.isFinishing()) {
                        gameActivity.answerIsCorrect();
                    }
                }
            }, 1000);
        }
    }

    private void animate(ImageView imageToAnimate) {
        new ZoomOutWithAlphaAnimation(gameActivity, imageToAnimate).setFillAfter(true).play();
    }

    public static class CardHolder {
        public int id;
        public Bitmap imageBitmap;
        public Bitmap backBitmap;

        CardHolder(int id, Bitmap imageBitmap, Bitmap backBitmap) {
            this.id = id;
            this.imageBitmap = imageBitmap;
            this.backBitmap = backBitmap;
        }
    }
}
