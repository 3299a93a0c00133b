/*
 * Stand-in for the publisher's own library (not served by any registry): when the first half turn
 * ends, the view shows its other side (the back if it showed the image, else the image) and turns
 * the rest of the way flat.
 */
package com.meldaro.library.common.animation.rotate;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class RotateAnimationListener implements Animation.AnimationListener {
    private final boolean isFirstImage;
    private final ImageView image;
    private final Bitmap imageBitmap;
    private final Bitmap backBitmap;

    public RotateAnimationListener(boolean isFirstImage, ImageView image, Bitmap imageBitmap, Bitmap backBitmap) {
        this.isFirstImage = isFirstImage;
        this.image = image;
        this.imageBitmap = imageBitmap;
        this.backBitmap = backBitmap;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        image.post(new Runnable() {
            @Override
            public void run() {
                image.setImageBitmap(isFirstImage ? backBitmap : imageBitmap);
                RotateAnimation rest = new RotateAnimation(isFirstImage ? -90 : 90, 0,
                        image.getWidth() / 2f, image.getHeight() / 2f);
                rest.setDuration(animation.getDuration());
                rest.setFillAfter(true);
                rest.setInterpolator(new DecelerateInterpolator());
                image.startAnimation(rest);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
