package com.meldaro.kids.math.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleUtils {

    /**
     * Makes the language the default locale and the locale of the context's resources;
     * "undefined" stands for the device's language.
     */
    public static void setLocale(String language, Context context) {
        Locale locale = "undefined".equals(language)
                ? Resources.getSystem().getConfiguration().locale : new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
