/*
 * Stand-in for the analytics service (not rebuilt): it only logs.
 */
package com.meldaro.library.common.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {

    public static void trackEvent(Context context, String category, String action, String label) {
        Log.i("analytics", category + "/" + action + "/" + label);
    }
}
