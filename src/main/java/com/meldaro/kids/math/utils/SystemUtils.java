package com.meldaro.kids.math.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class SystemUtils {

    /**
     * The smaller side of the display, in pixels.
     */
    public static int getMinScreenSize(Activity activity) {
        DisplayMetrics metrics = getMetrics(activity);
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The larger side of the display, in pixels.
     */
    public static int getMaxScreenSize(Activity activity) {
        DisplayMetrics metrics = getMetrics(activity);
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
