/*
 * Tests the memory game's twelve cards, which turn up when clicked and are read through their
 * drawables. A face of -1 means the card is face down. turnInPairs turns the cards two by two and
 * so learns every face, and matchTheRest then uses those faces to clear the remaining pairs. The
 * checks cover six distinct pairs, the sound and win toast, the reset to a new round, and that
 * leaving a game mid-turn or before the win carries nothing into the next one.
 */
package com.meldaro.kids.math.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.meldaro.kids.math.AppTest;
import com.meldaro.kids.math.R;
import com.meldaro.kids.math.activities.GameSelection;
import com.meldaro.kids.math.entities.NumbersInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

public class FindAPairTest extends AppTest {
    /**
     * Milliseconds allowed for one card to turn before its face is read; the tests rely on a turn
     * finishing within it.
     */
    private static final int TURN = 700;

    private List<ImageView> cards;

    private int face(int card) {
        return shownNumber(cards.get(card), NumbersInfo::cardId);
    }

    /** Turns two cards up, one after the other, and waits until they are compared. */
    private void turn(int first, int second) {
        cards.get(first).performClick();
        // A single card turned up must show its face at once, before any comparison is made.
        idleFor(TURN);
        assertTrue(face(first) >= 0);
        cards.get(second).performClick();
        idleFor(TURN);
    }

    private Game1FindAPair startAndDeal() {
        Game1FindAPair game = start(Game1FindAPair.class, false);
        // Frames then come only as the clock advances, so the turns take their real time.
        ShadowChoreographer.setPaused(true);
        deal(game);
        return game;
    }

    private void deal(Game1FindAPair game) {
        // Must be called again for each new activity, since the list holds that activity's views.
        cards = GamesTest.views(game, R.id.ImageView01, R.id.ImageView02, R.id.ImageView03, R.id.ImageView04,
                R.id.ImageView05, R.id.ImageView06, R.id.ImageView07, R.id.ImageView08, R.id.ImageView09,
                R.id.ImageView10, R.id.ImageView11, R.id.ImageView12);
    }

    /**
     * Turns the cards up two by two, first and second, then third and fourth, and so on. An equal
     * two stay up and lose their listeners; others turn back. Returns the face each card showed.
     */
    private int[] turnInPairs() {
        int[] faces = new int[12];
        for (int card = 0; card < 12; card += 2) {
            cards.get(card).performClick();
            idleFor(TURN);
            faces[card] = face(card);
            cards.get(card + 1).performClick();
            // The second face is read 500 ms after its click, before the comparison; the further
            // 1000 ms lets an unequal pair turn back.
            idleFor(500);
            faces[card + 1] = face(card + 1);
            idleFor(1000);
            boolean equal = faces[card] == faces[card + 1];
            // A matched first card loses its listener, while an unmatched one keeps it.
            assertEquals(!equal, cards.get(card).hasOnClickListeners());
            assertEquals(equal ? faces[card] : -1, face(card + 1));
        }
        return faces;
    }

    /** Turns up each pair still in play, knowing every card's face; the last pair wins the round. */
    private void matchTheRest(int[] faces) {
        for (int card = 0; card < 12; card++) {
            for (int match = card + 1; match < 12; match++) {
                // The listener check skips pairs that are already matched. Each remaining pair is
                // turned once, because match only runs ahead of card and a turned pair loses its
                // listeners.
                if (faces[card] == faces[match] && cards.get(card).hasOnClickListeners()) {
                    turn(card, match);
                    assertFalse(cards.get(match).hasOnClickListeners());
                    // Matching a pair plays its number, numbers_01 plus the face.
                    assertEquals(R.raw.numbers_01 + faces[card], (int) sounds.get(sounds.size() - 1));
                }
            }
        }
    }

    @Test
    public void turnedCardsShowTheirFacesEqualOnesVanishUnequalOnesTurnBackAndSixPairsWin() {
        Game1FindAPair game = startAndDeal();
        for (int card = 0; card < 12; card++) {
            assertEquals(-1, face(card));
        }
        int[] faces = turnInPairs();
        int[] sorted = faces.clone();
        Arrays.sort(sorted);
        // Once sorted, the twelve faces must form six pairs of different numbers. For example,
        // 0,0,3,3,… passes, but 0,0,0,0,… fails the check against the element before each pair.
        for (int pair = 0; pair < 6; pair++) {
            assertEquals(sorted[2 * pair], sorted[2 * pair + 1]);
            assertTrue(pair == 0 || sorted[2 * pair] != sorted[2 * pair - 1]);
        }

        matchTheRest(faces);
        // The win is reported about a second after the last pair is matched.
        idleFor(1000);
        assertTrue(Arrays.asList(game.getResources().getStringArray(R.array.correctAnswerPhrases)).contains(gameToast()));
        idleFor(1500);
        // 1500 ms later a new round is dealt: every card is face down again and clickable.
        for (int card = 0; card < 12; card++) {
            assertEquals(-1, face(card));
            assertTrue(cards.get(card).hasOnClickListeners());
        }
    }

    @Test
    public void aCardLeftFaceUpWhenTheGameIsLeftDoesNotWaitForAPairInTheNextGame() throws Exception {
        Game1FindAPair game = startAndDeal();
        cards.get(0).performClick();
        idleFor(TURN);
        assertTrue(back(game));
        GameSelection selection = open(started(game));
        selection.findViewById(R.id.select_game_1).performClick();
        deal(open(started(selection)));
        cards.get(0).performClick();
        // In the new game the single card turned up stays up and clickable well past the
        // comparison time, so it is not paired with the card left up in the old game.
        idleFor(TURN + 1500);
        assertTrue(face(0) >= 0);
        assertTrue(cards.get(0).hasOnClickListeners());
    }

    @Test
    public void backInTheSecondBeforeTheWinIsReportedReportsNoWin() {
        Game1FindAPair game = startAndDeal();
        matchTheRest(turnInPairs());
        // Right after the last match no toast has come yet. Pressing Back inside that second and
        // then waiting 2600 ms must still bring none.
        assertNull(gameToast());
        assertTrue(back(game));
        idleFor(2600);
        assertNull(gameToast());
    }
}
