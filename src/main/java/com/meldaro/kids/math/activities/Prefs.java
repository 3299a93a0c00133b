/*
 * Settings screen built from the settings XML. A language change is applied at once through
 * LocaleUtils and is always accepted. Changes to the two other listed preferences are accepted
 * only in the full version; otherwise the change is refused and a dialog offers the full version.
 * Listeners are attached in onCreate and removed in onDestroy.
 */
package com.meldaro.kids.math.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.view.KeyEvent;

import com.meldaro.kids.math.MathApplication;
import com.meldaro.kids.math.MenuActivity;
import com.meldaro.kids.math.R;
import com.meldaro.kids.math.utils.AppUtils;
import com.meldaro.kids.math.utils.Dialogs;
import com.meldaro.kids.math.utils.LocaleUtils;
import com.meldaro.library.common.analytics.TrackablePreferenceActivity;
import com.meldaro.library.common.markets.Market;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Prefs extends TrackablePreferenceActivity {
	private boolean isFullVersion;
	private Preference langPreference;
	/**
	 * Preferences gated by the full version; both keys must exist in the settings XML, since each
	 * entry is dereferenced when listeners are set or cleared.
	 */
	private final List<Preference> otherPreferences = new ArrayList<Preference>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		// Cached for the activity's life; otherPreferenceListener checks this field rather than
		// asking AppUtils again.
		isFullVersion = AppUtils.isFullVersion(this);

		langPreference = findPreference(getString(R.string.key_app_language));

		Collections.addAll(otherPreferences,
				findPreference("show_toast"),
				findPreference("show_animals")
		);

		langPreference.setOnPreferenceChangeListener(langPreferenceListener);

		setOtherPreferencesListener(otherPreferenceListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing the listeners drops the preferences' references to the inner listener objects,
		// which hold this activity.
		langPreference.setOnPreferenceChangeListener(null);

		setOtherPreferencesListener(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			startActivity(new Intent(Prefs.this, MenuActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private final Preference.OnPreferenceChangeListener langPreferenceListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// The new value is cast to String, so the language preference must store string
			// values.
			LocaleUtils.setLocale((String) newValue, Prefs.this);
			return true;
		}
	};

	private final Preference.OnPreferenceChangeListener otherPreferenceListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Returning false makes the framework keep the old value, so in the free version the
			// change is not saved.
			if (isFullVersion) {
				return true;
			} else {
				Dialogs.showMarketDialog(Prefs.this, Prefs.this.getString(MathApplication.MARKET == Market.SAMSUNG_STORE ? R.string.buy_full_version_text_samsung : R.string.buy_full_version_text),
						Prefs.this.getString(R.string.buy_full_version_ok),
						Prefs.this.getString(R.string.buy_full_version_cancel),
						MathApplication.MARKET.linkPrefix + AppUtils.getFullVersionLink(), MathApplication.MARKET.alternativeLinkToAllApps + AppUtils.getFullVersionLink());
				return false;
			}
		}
	};

	/**
	 * Passing null removes the listener from each gated preference.
	 */
	private void setOtherPreferencesListener(Preference.OnPreferenceChangeListener listener) {
		for (Preference pref : otherPreferences) {
			pref.setOnPreferenceChangeListener(listener);
		}
	}
}
