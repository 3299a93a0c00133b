/*
 * Stand-in for the publisher's own library (not served by any registry): the view fades out while
 * it shrinks to nothing.
 */
package com.meldaro.library.common.animation;

import android.content.Context;
import android.view.View;

public class ZoomOutWithAlphaAnimation extends AlphaZoomAnimation {

    public ZoomOutWithAlphaAnimation(Context context, View view) {
        super(view, 1f, 0f);
    }
}
