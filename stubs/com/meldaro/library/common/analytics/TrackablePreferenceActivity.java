/*
 * Stand-in for the analytics service (not rebuilt): a plain PreferenceActivity that tracks nothing.
 */
package com.meldaro.library.common.analytics;

import android.preference.PreferenceActivity;

public class TrackablePreferenceActivity extends PreferenceActivity {
}
