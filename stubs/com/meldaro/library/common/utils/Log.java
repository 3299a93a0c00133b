/*
 * Stand-in for the publisher's own library (not served by any registry): logs through android.util.Log.
 */
package com.meldaro.library.common.utils;

public class Log {
    private static final String TAG = "meldaro";

    public static void e(Throwable throwable) {
        android.util.Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
