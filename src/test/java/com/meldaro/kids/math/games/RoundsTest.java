/*
 * Tests how hand-to-number rounds run in Game0. The fields game and options are set by play and
 * read by hand and win, so play must be called again for each new activity. The tests cover the
 * wrong-answer phrases that name a number, the popup after every third win, the settings that
 * silence the game, and what Back frees. They also check that a round queued before Back does not
 * leak into the next game.
 */
package com.meldaro.kids.math.games;

import static com.meldaro.kids.math.games.GamesTest.numbers;
import static com.meldaro.kids.math.games.GamesTest.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meldaro.kids.math.AppTest;
import com.meldaro.kids.math.R;
import com.meldaro.kids.math.activities.GameSelection;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.utils.SoundManager;

import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RoundsTest extends AppTest {
    private Game0 game;
    private List<ImageView> options;

    private int hand() {
        return shownNumber((ImageView) game.findViewById(R.id.letter_to_guess), NumbersInfo::handId);
    }

    private int lastSound() {
        return sounds.get(sounds.size() - 1);
    }

    private void startHandToNumber() {
        play(start(Game0.class, true));
    }

    private void play(Game0 handToNumber) {
        game = handToNumber;
        options = views(game, R.id.option1, R.id.option2, R.id.option3, R.id.option4);
    }

    /** Wins the round, and checks that a second tap is not answered. */
    private void win() {
        // A second tap on the right option must play no further sound, so a won round ignores
        // clicks.
        ImageView right = options.get(numbers(options).indexOf(hand()));
        right.performClick();
        int heard = sounds.size();
        right.performClick();
        assertEquals(heard, sounds.size());
    }

    @Test
    public void wrongPhrasesTwoAndFourNameTheRightAndTheTappedNumberAndSayItAfterTheirDelay() throws Exception {
        startHandToNumber();
        String[] phrases = game.getResources().getStringArray(R.array.notCorrectAnswerPhrases);
        int right = hand();
        // The number on the first option, unless that option is the right one; in that case the
        // second option's number is used.
        int tapped = numbers(options).get(numbers(options).get(0) == right ? 1 : 0);
        ImageView wrong = options.get(numbers(options).indexOf(tapped));
        // Indices 1 and 3 are the second and fourth phrases, which name a number.
        int[] phraseNums = {1, 3};
        int[] sayings = {R.raw.nepravilno02_cifra, R.raw.nepravilno04_cifra};
        int[] delays = {R.integer.nepravilno_2, R.integer.nepravilno_4};
        int[] named = {right, tapped};
        for (int i = 0; i < 2; i++) {
            final int phraseNum = phraseNums[i];
            final int saying = sayings[i];
            // Returning phraseNum for any bound makes the game pick that phrase.
            game.random = new Random() {
                @Override
                public int nextInt(int bound) {
                    return phraseNum;
                }
            };
            long tappedAt = System.currentTimeMillis();
            wrong.performClick();
            // The toast is the phrase, a space, and a number counted from 1. The first pass names
            // the right number and the second names the tapped one; if the right number were 4,
            // the toast would end in " 5".
            assertEquals(phrases[phraseNum] + " " + (named[i] + 1), gameToast());
            assertEquals(saying, lastSound());
            // The phrase sound comes first and its number follows, no sooner than that phrase's
            // delay resource after the tap.
            waitUntil(() -> lastSound() != saying);
            assertEquals(R.raw.numbers_01 + named[i], lastSound());
            assertTrue(System.currentTimeMillis() - tappedAt >= game.getResources().getInteger(delays[i]));
        }
    }

    @Test
    public void clicksWaitForTheNextRoundAndEveryThirdWinShowsTheAnimalPopup() {
        startHandToNumber();
        for (int round = 1; round <= 3; round++) {
            int hand = hand();
            win();
            idleFor(1500);
            // After rounds one and two a different hand appears within 1500 ms; after round three
            // the hand stays, because the popup comes instead.
            assertEquals(round < 3, hand != hand());
        }
        assertTrue(dialog().isShowing());
        assertTrue(lastSound() >= R.raw.magic_sound_1 && lastSound() <= R.raw.magic_sound_3);
        int hand = hand();
        // Tapping the popup image closes it and deals the next hand.
        dialog().findViewById(R.id.popup_image).performClick();
        idleFor(0);
        assertFalse(dialog().isShowing());
        assertNotEquals(hand, hand());
    }

    @Test
    public void withTheToastAnimalAndSoundSettingsOffNoPhrasePopupOrSoundComes() {
        // commit writes the settings before the game starts and reads them.
        prefs().edit().putBoolean("show_toast", false).putBoolean("show_animals", false)
                .putBoolean("sound_games", false).commit();
        startHandToNumber();
        for (int round = 1; round <= 3; round++) {
            win();
            idleFor(1500);
        }
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(dialog());
        assertTrue(sounds.isEmpty());
    }

    @Test
    public void backFreesTheGameAndOpensTheSelectionWithTheSameFlag() {
        Game3 game = start(Game3.class, true);
        // Back must recycle the option bitmaps and replace the SoundManager instance, so a later
        // getInstance returns a new object.
        Bitmap option = bitmap((ImageView) game.findViewById(R.id.game_3_option_1));
        SoundManager sound = SoundManager.getInstance(true);
        assertTrue(back(game));
        Intent intent = started(game);
        assertEquals(GameSelection.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFullVersion", false));
        assertTrue(option.isRecycled());
        assertNotSame(sound, SoundManager.getInstance(true));
    }

    @Test
    public void backDuringTheWinDelayDropsTheQueuedRoundSoTheNextSilentGameStaysSilent() throws Exception {
        prefs().edit().putBoolean("sound_games", false).commit();
        startHandToNumber();
        for (int round = 1; round <= 3; round++) {
            win();
            // The third win waits only 500 ms, so Back comes during the delay before the popup.
            idleFor(round < 3 ? 1500 : 500);
        }
        assertTrue(back(game));
        idleFor(1500);
        assertNull(dialog());
        GameSelection selection = open(started(game));
        // This selection opens a Game0. Its first win must stay silent with sound off, which shows
        // the round queued in the old game did not reach the new one.
        selection.findViewById(R.id.select_game_4).performClick();
        play(open(started(selection)));
        win();
        idleFor(1500);
        assertTrue(sounds.isEmpty());
    }
}
