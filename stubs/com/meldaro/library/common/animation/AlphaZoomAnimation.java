/*
 * Stand-in for the publisher's own library (not served by any registry): a fade joined with a zoom
 * about the view's centre, the common part of the two animations the app plays.
 */
package com.meldaro.library.common.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AlphaZoomAnimation {
    private static final int DURATION = 500;

    private final View view;
    private final AnimationSet set = new AnimationSet(true);

    AlphaZoomAnimation(View view, float from, float to) {
        this.view = view;
        set.addAnimation(new AlphaAnimation(from, to));
        set.addAnimation(new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.setDuration(DURATION);
    }

    public AlphaZoomAnimation setFillAfter(boolean fillAfter) {
        set.setFillAfter(fillAfter);
        return this;
    }

    public void play() {
        view.startAnimation(set);
    }
}
