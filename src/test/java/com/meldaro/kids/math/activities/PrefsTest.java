/*
 * Drives the settings screen: the order of its items, the language list (which applies the choice
 * at once and stores it), and the boolean settings, which the free version keeps unchanged behind
 * the buy dialog and the full version stores.
 */
package com.meldaro.kids.math.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.meldaro.kids.math.AppTest;
import com.meldaro.kids.math.MathApplication;
import com.meldaro.kids.math.MenuActivity;
import com.meldaro.kids.math.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class PrefsTest extends AppTest {
    /**
     * The order of the keys is also their row order in the list, which the first test checks.
     */
    private static final List<String> KEYS =
            Arrays.asList("app_language", "show_toast", "show_animals", "sound_study", "sound_games");

    /** Taps the setting in the screen's list, as a user does. */
    private static void choose(Prefs prefs, String key) {
        int position = KEYS.indexOf(key);
        // The key's index is passed as both position and id.
        prefs.getPreferenceScreen().onItemClick(prefs.getListView(), null, position, position);
    }

    /** Opens the settings, chooses the language list's item, goes back and returns the menu's Learn text. */
    private String chooseLanguage(int item) {
        Prefs prefs = Robolectric.setupActivity(Prefs.class);
        choose(prefs, "app_language");
        // Runs the posted work so the language dialog is shown before an item is clicked.
        idleFor(0);
        shadowOf(dialog()).clickOnItem(item);
        idleFor(0);
        assertTrue(back(prefs));
        assertEquals(MenuActivity.class.getName(), startedName(prefs));
        return learnButton();
    }

    @Test
    @Config(qualifiers = "pl-land")
    public void theListedSettingsShowAChosenLanguageAppliesAtOnceAndTheSystemItemBringsBackTheDevicesOne() {
        Prefs prefs = Robolectric.setupActivity(Prefs.class);
        for (int i = 0; i < KEYS.size(); i++) {
            assertEquals(KEYS.get(i), prefs.getPreferenceScreen().getPreference(i).getKey());
        }
        // Item 1 stores "en", and the menu shows English on a Polish device.
        assertEquals("Learn", chooseLanguage(1));
        assertEquals("en", prefs().getString("app_language", null));

        // Item 3 stores "undefined", which brings back the device's Polish.
        assertEquals("Ucz się", chooseLanguage(3));
        assertEquals("undefined", prefs().getString("app_language", null));
    }

    @Test
    public void freeVersionOffersTheFullOneAndKeepsTheValue() {
        Prefs prefs = Robolectric.setupActivity(Prefs.class);
        choose(prefs, "show_toast");
        assertEquals(string(R.string.buy_full_version_text), dialogMessage());
        // The stored value stays at the default true.
        assertTrue(prefs().getBoolean("show_toast", true));
    }

    @Test
    public void fullVersionStoresTheChange() {
        // The static flag is set before the screen opens, so it reads the full version.
        MathApplication.IS_LITE = false;
        Prefs prefs = Robolectric.setupActivity(Prefs.class);
        choose(prefs, "show_animals");
        assertNull(dialog());
        // The tap toggles the value from its default true to false.
        assertFalse(prefs().getBoolean("show_animals", true));
    }
}
