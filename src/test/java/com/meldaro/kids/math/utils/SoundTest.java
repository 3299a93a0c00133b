/*
 * Tests the sound manager built by getInstance with an application context. It checks which raw
 * sound each play call starts, that the show-number question is followed by its number after a
 * delay, and that release ends the player and mutes later calls. It also checks that the manager
 * for the free flag plays nothing.
 */
package com.meldaro.kids.math.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.meldaro.kids.math.AppTest;
import com.meldaro.kids.math.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SoundTest extends AppTest {

    /**
     * The context is set before any play call, since sounds are loaded from the app's raw
     * resources.
     */
    private static SoundManager manager(boolean isFull) {
        SoundManager manager = SoundManager.getInstance(isFull);
        manager.setContext(RuntimeEnvironment.getApplication());
        return manager;
    }

    @Test
    public void eachPlayCallPreparesAndStartsItsSoundAndReleaseStopsIt() throws Exception {
        SoundManager sound = manager(true);
        List<Integer> expected = new ArrayList<>();
        for (int game = 0; game < 3; game++) {
            sound.playGameIntro(game);
        }
        // The fourth game has no intro, so nothing is added to the expected list for it; game 2
        // plays the find-a-pair intro.
        sound.playGameIntro(3);
        expected.addAll(Arrays.asList(R.raw.intro_game_0, R.raw.intro_game_1, R.raw.intro_game_1_find_pair));
        for (int i = 0; i < 7; i++) {
            // Correct answers 0 to 6 map to consecutive ids from pravilno01.
            sound.playAnswerCorrect(i);
            expected.add(R.raw.pravilno01 + i);
        }
        for (int i = 0; i < 10; i++) {
            sound.playNumber(i);
            sound.playCifraNumber(i);
            expected.addAll(Arrays.asList(R.raw.numbers_01 + i, R.raw.cifra_numbers_01 + i));
        }
        int[] wrong = {R.raw.nepravilno01, R.raw.nepravilno03, R.raw.nepravilno05, R.raw.nepravilno06,
                R.raw.nepravilno07, R.raw.nepravilno08};
        // Positions 1 and 3 are left out: those are the phrases that say a number after their
        // delay.
        int[] wrongPositions = {0, 2, 4, 5, 6, 7};
        for (int i = 0; i < wrong.length; i++) {
            sound.playAnswerNotCorrect(wrongPositions[i], 1, 2);
            expected.add(wrong[i]);
        }
        sound.playMagicSound();
        assertEquals(expected, sounds.subList(0, expected.size()));
        // The magic sound is picked from three, so only the range of ids is checked.
        assertTrue(sounds.get(expected.size()) >= R.raw.magic_sound_1 && sounds.get(expected.size()) <= R.raw.magic_sound_3);

        // The private player is read by reflection, so renaming the field breaks this test.
        Field field = SoundManager.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(sound);
        idleFor(20);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Release moves the player to END, and playNumber afterwards adds no sound.
        sound.release();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        int heard = sounds.size();
        sound.playNumber(0);
        assertEquals(heard, sounds.size());
    }

    @Test
    public void theShowNumberQuestionIsFollowedByItsNumber() throws Exception {
        long asked = System.currentTimeMillis();
        manager(true).playShowNumber(6);
        assertEquals(Arrays.asList(R.raw.show_the_number), sounds);
        waitUntil(() -> sounds.size() == 2);
        assertEquals(R.raw.numbers_07, (int) sounds.get(1));
        // Number 6 plays numbers_07 no sooner than 1300 ms after the question.
        assertTrue(System.currentTimeMillis() - asked >= 1300);
    }

    @Test
    public void withSoundOffTheSilentManagerPlaysNothing() throws Exception {
        SoundManager silent = manager(false);
        assertTrue(silent instanceof FreeSoundManager);
        silent.playNumber(3);
        silent.playShowNumber(2);
        silent.playAnswerNotCorrect(1, 1, 2);
        // The 1600 ms wait is longer than the 1300 ms show-number delay, so a delayed number would
        // have arrived by now.
        Thread.sleep(1600);
        assertEquals(0, sounds.size());
    }
}
