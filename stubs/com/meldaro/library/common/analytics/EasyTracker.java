/*
 * Stand-in for the analytics service (not rebuilt): it only logs.
 */
package com.meldaro.library.common.analytics;

import android.content.Context;
import android.util.Log;

public class EasyTracker {

    public static void init(Context context, String trackingId) {
        Log.i("analytics", "tracker " + trackingId + " for " + context.getPackageName());
    }
}
