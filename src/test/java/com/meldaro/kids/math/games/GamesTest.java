/*
 * Holds helpers shared by the game tests. views collects option views, numbers reads the numbers
 * they show, isPhrase matches the toast against a phrase list, and answer taps a wrong option and
 * then the right one. Three tests use these helpers on the animal-counting, show-the-number and
 * hand-to-number games; each finds the right option by its number and answers it through answer.
 */
package com.meldaro.kids.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.meldaro.kids.math.AppTest;
import com.meldaro.kids.math.R;
import com.meldaro.kids.math.entities.NumbersInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class GamesTest extends AppTest {

    /**
     * Each id must name an ImageView in the game's layout, or the cast throws.
     */
    static List<ImageView> views(Activity game, int... ids) {
        List<ImageView> views = new ArrayList<>();
        for (int id : ids) {
            views.add((ImageView) game.findViewById(id));
        }
        return views;
    }

    /** The numbers the options show, all distinct. */
    static List<Integer> numbers(List<ImageView> options) {
        List<Integer> numbers = new ArrayList<>();
        for (ImageView option : options) {
            numbers.add(shownNumber(option, NumbersInfo::numberId));
        }
        // Duplicates are caught by comparing the list size with the size of a set built from it.
        // The first option must show a number the test can read (not -1).
        assertEquals(options.size(), new HashSet<>(numbers).size());
        assertTrue(numbers.get(0) >= 0);
        return numbers;
    }

    static boolean isPhrase(Activity game, int phrases) {
        for (String phrase : game.getResources().getStringArray(phrases)) {
            // The check uses startsWith because a wrong-answer toast can carry the number after
            // the phrase.
            if (gameToast().startsWith(phrase)) {
                return true;
            }
        }
        return false;
    }

    /** Taps another option, which is answered with a wrong phrase, then the right one. */
    static void answer(Activity game, List<ImageView> options, int right) {
        // Any option other than the right one will do: option 0, or option 1 when the right option
        // is 0. This needs at least two options and a right index of 0 or more.
        int wrong = right == 0 ? 1 : 0;
        options.get(wrong).performClick();
        assertTrue(isPhrase(game, R.array.notCorrectAnswerPhrases));
        options.get(right).performClick();
        assertTrue(isPhrase(game, R.array.correctAnswerPhrases));
    }

    @Test
    public void countTheAnimalsRightCountWins() {
        Game1 game = start(Game1.class, true);
        int animals = 0;
        for (ImageView cell : views(game, R.id.count_animals_var_1, R.id.count_animals_var_2,
                R.id.count_animals_var_3, R.id.count_animals_var_4, R.id.count_animals_var_5,
                R.id.count_animals_var_6, R.id.count_animals_var_7, R.id.count_animals_var_8,
                R.id.count_animals_var_9, R.id.count_animals_var_10, R.id.count_animals_var_11,
                R.id.count_animals_var_12)) {
            // A cell that shows a bitmap holds one animal, and an empty cell adds nothing.
            animals += bitmap(cell) == null ? 0 : 1;
        }
        List<ImageView> options = views(game, R.id.count_animals_option_1, R.id.count_animals_option_2,
                R.id.count_animals_option_3, R.id.count_animals_option_4, R.id.count_animals_option_5);
        List<Integer> numbers = numbers(options);
        assertTrue(animals >= 1 && animals <= 9);
        // Shown numbers count from 0, so three animals are answered by the option showing 2.
        answer(game, options, numbers.indexOf(animals - 1));
    }

    @Test
    public void showTheNumberAsksANumberAloudAndReplayAsksAgain() throws Exception {
        Game3 game = start(Game3.class, true);
        // The question plays at once and the number follows after a delay, so the test waits for
        // both sounds.
        waitUntil(() -> sounds.size() == 2);
        assertEquals(Arrays.asList(R.raw.show_the_number), sounds.subList(0, 1));
        // The offset from numbers_01 gives the asked number, for example numbers_01 + 4 gives 4.
        // This relies on the number sounds having consecutive ids.
        int asked = sounds.get(1) - R.raw.numbers_01;
        List<ImageView> options = views(game, R.id.game_3_option_1, R.id.game_3_option_2, R.id.game_3_option_3,
                R.id.game_3_option_4, R.id.game_3_option_5);
        List<Integer> numbers = numbers(options);
        assertTrue(numbers.contains(asked));

        // Replay must say the question and the same number again.
        game.findViewById(R.id.game_3_replay).performClick();
        waitUntil(() -> sounds.size() == 4);
        assertEquals(Arrays.asList(R.raw.show_the_number, R.raw.numbers_01 + asked), sounds.subList(2, 4));
        answer(game, options, numbers.indexOf(asked));
    }

    @Test
    public void handToNumberMatchingNumberWins() {
        Game0 game = start(Game0.class, true);
        int hand = shownNumber((ImageView) game.findViewById(R.id.letter_to_guess), NumbersInfo::handId);
        List<ImageView> options = views(game, R.id.option1, R.id.option2, R.id.option3, R.id.option4);
        List<Integer> numbers = numbers(options);
        // Only the intro has played by the time the round is shown.
        assertEquals(Arrays.asList(R.raw.intro_game_0), sounds);
        answer(game, options, numbers.indexOf(hand));
    }
}
