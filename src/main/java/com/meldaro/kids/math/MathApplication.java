/*
 * Application class that runs at process start and on each configuration change. It sets up
 * analytics and crash reporting, reads a lite flag from manifest meta-data into a shared static,
 * and applies the UI language. The language comes from a stored preference and falls back to the
 * device language, with a group of related languages mapped to Russian. MenuActivity reads the
 * static MARKET, IS_LITE and IS_TRIAL fields declared here.
 */
package com.meldaro.kids.math;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.meldaro.kids.math.utils.LocaleUtils;
import com.meldaro.library.common.analytics.EasyTracker;
import com.meldaro.library.common.markets.Market;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(formUri = "http://crash-reports.example:5984/acra-math/_design/acra-storage/_update/report",
				httpMethod = HttpSender.Method.PUT,
				reportType = HttpSender.Type.JSON,
				formUriBasicAuthLogin = "crashreporter",
                formUriBasicAuthPassword = "PASSWORD_PLACEHOLDER")
public class MathApplication extends Application {
	public static final Market MARKET = Market.GOOGLE_PLAY;
	/**
	 * Mutable process-wide flag: isLite recomputes it here, and MenuActivity overwrites it when
	 * IS_TRIAL is true.
	 */
	public static boolean IS_LITE = false;
	public static boolean IS_TRIAL = false;

	/**
	 * Device language codes that setLocale shows in Russian.
	 */
	private static final Set<String> ruLangs = new HashSet<>(Arrays.asList("ru", "uk", "be", "kk", "uz", "ky", "az"));

	@Override
	public void onCreate() {
		EasyTracker.init(this, getString(R.string.ga_trackingId));
		// ACRA is set up before the custom data call and before isLite, which reports its failures
		// through the ACRA error reporter.
		ACRA.init(this);
		ACRA.getErrorReporter().putCustomData("Market", MARKET.toString());
		IS_LITE = isLite();
		setLocale();
		super.onCreate();
	}

	private boolean isLite() {
		boolean lite = false;
		try {
			ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			// A missing key defaults to true. If the manifest has no meta-data at all, metaData is
			// null, this call throws, and the catch leaves lite false.
			lite = bundle.getBoolean("is_lite", true);

		} catch (Exception e) {
			// Reporting is wrapped so that a failure inside the reporter cannot escape onCreate or
			// onConfigurationChanged.
			try {
				ACRA.getErrorReporter().handleException(e);
			} catch (Exception ignored) {}
			e.printStackTrace();
		}
		return lite;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		IS_LITE = isLite();
		// Applies the stored app language again after the system configuration changes.
		setLocale();
	}

	private void setLocale() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String locale = settings.getString(getString(R.string.key_app_language), null);
		String currentLocale = Locale.getDefault().getLanguage();
		// No choice stored yet. For example, device "uk" sets locale "ru" and saves "ru", while
		// device "de" sets "de" and saves nothing, so this branch runs again next time. Only the
		// Russian group, "en" and "pl" are saved.
		if (locale == null) {
			LocaleUtils.setLocale(isRussianDevice(currentLocale)? "ru" : currentLocale, this);
			if (isRussianDevice(currentLocale)) {
				settings.edit().putString(getString(R.string.key_app_language), "ru").commit();
			}
			else if ("en".equals(currentLocale) || "pl".equals(currentLocale)) {
				settings.edit().putString(getString(R.string.key_app_language), currentLocale).commit();
			}
		} else if (!"undefined".equals(locale)) {
			LocaleUtils.setLocale(locale, this);
		}
	}

	private static boolean isRussianDevice(String currentDeviceLocale) {
		return ruLangs.contains(currentDeviceLocale);
	}
}
