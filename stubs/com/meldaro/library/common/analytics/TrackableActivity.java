/*
 * Stand-in for the analytics service (not rebuilt): a plain Activity that tracks nothing.
 */
package com.meldaro.library.common.analytics;

import android.app.Activity;

public class TrackableActivity extends Activity {
}
