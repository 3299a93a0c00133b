/*
 * Stand-in for the publisher's own library (not served by any registry): the view fades in while
 * it grows from nothing.
 */
package com.meldaro.library.common.animation;

import android.content.Context;
import android.view.View;

public class FromAlphaZoomInAnimation extends AlphaZoomAnimation {

    public FromAlphaZoomInAnimation(Context context, View view) {
        super(view, 0f, 1f);
    }
}
