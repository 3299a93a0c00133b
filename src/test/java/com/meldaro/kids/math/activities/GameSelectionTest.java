/*
 * Drives the game choice screen. In the free version only the first game opens, and the other
 * three are drawn at alpha 100 and bring up the buy dialog. In the full version each button opens
 * its game with isFullVersion true. Back and the menu button open the menu.
 */
package com.meldaro.kids.math.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meldaro.kids.math.AppTest;
import com.meldaro.kids.math.MenuActivity;
import com.meldaro.kids.math.R;
import com.meldaro.kids.math.games.Game0;
import com.meldaro.kids.math.games.Game1;
import com.meldaro.kids.math.games.Game1FindAPair;
import com.meldaro.kids.math.games.Game3;

import org.junit.Test;

public class GameSelectionTest extends AppTest {
    /**
     * Button order matches the game order checked below.
     */
    private static final int[] BUTTONS = {R.id.select_game_1, R.id.select_game_2, R.id.select_game_3, R.id.select_game_4};

    @Test
    public void freeVersionOpensOnlyTheFirstGameAndOffersTheFullVersionForTheDimmedOthers() {
        GameSelection selection = start(GameSelection.class, false);
        // The first game is fully opaque (255); the others are dimmed to 100.
        assertEquals(255, selection.findViewById(BUTTONS[0]).getBackground().getAlpha());
        for (int i = 1; i < BUTTONS.length; i++) {
            assertEquals(100, selection.findViewById(BUTTONS[i]).getBackground().getAlpha());
            selection.findViewById(BUTTONS[i]).performClick();
            assertEquals(string(R.string.buy_full_version_text), dialogMessage());
            // A locked game opens nothing.
            assertNull(started(selection));
        }
        selection.findViewById(BUTTONS[0]).performClick();
        Intent intent = started(selection);
        assertEquals(Game1FindAPair.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isFullVersion", true));
        assertTrue(selection.isFinishing());
    }

    @Test
    public void fullVersionOpensEveryGameAndBackOpensTheMenu() {
        // The buttons map to games out of class-name order: the fourth button opens Game0.
        Class<?>[] games = {Game1FindAPair.class, Game1.class, Game3.class, Game0.class};
        for (int i = 0; i < BUTTONS.length; i++) {
            GameSelection selection = start(GameSelection.class, true);
            selection.findViewById(BUTTONS[i]).performClick();
            Intent intent = started(selection);
            assertEquals(games[i].getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("isFullVersion", false));
        }
        GameSelection selection = start(GameSelection.class, true);
        assertTrue(back(selection));
        assertEquals(MenuActivity.class.getName(), startedName(selection));
        // A fresh screen, since the previous one was left by back.
        selection = start(GameSelection.class, true);
        selection.findViewById(R.id.back_to_main_menu).performClick();
        assertEquals(MenuActivity.class.getName(), startedName(selection));
    }
}
