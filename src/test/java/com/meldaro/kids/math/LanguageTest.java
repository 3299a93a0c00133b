/*
 * Checks which interface language the app applies at start-up and on a configuration change, from
 * the saved app_language preference and the device locale set through Robolectric qualifiers.
 */
package com.meldaro.kids.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class LanguageTest extends AppTest {
    private static final String KEY = "app_language";

    @Test
    @Config(qualifiers = "uk-land")
    public void aUkrainianDeviceGetsRussianWhichIsSaved() {
        // A Ukrainian device is given Russian, and that choice is stored; the Learn text shows the
        // resources follow it.
        assertEquals("ru", prefs().getString(KEY, null));
        assertEquals("Учить", learnButton());
    }

    @Test
    @Config(qualifiers = "de-land")
    public void anotherDeviceLanguageIsAppliedAndNotSaved() {
        assertNull(prefs().getString(KEY, null));
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("Learn", learnButton());
    }

    @Test
    public void englishIsSavedASavedLanguageIsAppliedAndUndefinedKeepsTheSystemOne() {
        // With the default qualifiers English is chosen and stored.
        assertEquals("en", prefs().getString(KEY, null));
        Application app = RuntimeEnvironment.getApplication();

        prefs().edit().putString(KEY, "pl").commit();
        // The configuration change makes the application apply the newly saved language.
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals("Ucz się", learnButton());

        prefs().edit().putString(KEY, "undefined").commit();
        // With "undefined" saved, the default set just before is still the default afterwards.
        Locale.setDefault(Locale.GERMAN);
        app.onConfigurationChanged(app.getResources().getConfiguration());
        assertEquals(Locale.GERMAN, Locale.getDefault());
    }
}
