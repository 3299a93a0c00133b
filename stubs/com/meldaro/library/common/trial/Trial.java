/*
 * Stand-in for the trial service (not rebuilt): the trial is always over.
 */
package com.meldaro.library.common.trial;

import android.content.Context;

import com.meldaro.library.common.markets.Market;

public class Trial {

    public static boolean isOver(Context context, String packageName, Market market, String fullPackageName) {
        return true;
    }
}
