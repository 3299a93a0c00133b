/*
 * Drives the number study screen. The pager's pages show a number, a hand and animals to tap. A
 * tapped animal turns active, says the count so far and locks paging until every animal on the
 * page is tapped. Leaving a page resets its animals, and back opens the menu with a new
 * SoundManager. Sounds are checked through the list recorded by the base class.
 */
package com.meldaro.kids.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldaro.kids.math.components.MathViewPager;
import com.meldaro.kids.math.entities.AnimalBitmap;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.kids.math.utils.FileUtils;
import com.meldaro.kids.math.utils.SoundManager;

import org.junit.Test;

public class StudyTest extends AppTest {

    /**
     * Only some pages exist as children at a time, so a page is found by an animal id that only
     * that page holds.
     */
    private static View page(MathViewPager pager, int animalId) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(animalId) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether the page shows the animal's active image, or else its resting one. */
    private static boolean active(View page, int goat) {
        AnimalBitmap animal = NumbersInfo.TWO.getAnimalBitmaps().get(goat);
        Bitmap shown = bitmap((ImageView) page.findViewById(animal.getPicId()));
        AssetManager assets = page.getContext().getAssets();
        // Fails if the image is neither picture, so false means the resting image.
        assertTrue(shown.sameAs(FileUtils.decodeFile(animal.getDrawableId(), -1, assets))
                || shown.sameAs(FileUtils.decodeFile(animal.getActiveDrawableId(), -1, assets)));
        return shown.sameAs(FileUtils.decodeFile(animal.getActiveDrawableId(), -1, assets));
    }

    private static boolean swipes(MathViewPager pager) {
        // Whether the pager accepts a touch; false while paging is locked.
        return pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /** Robolectric draws no frames, so the pager's scroll is stepped here as drawing would step it. */
    private static void settle(MathViewPager pager) {
        // 60 frames of 16 ms, just under a second of scrolling.
        for (int frame = 0; frame < 60; frame++) {
            pager.computeScroll();
            idleFor(16);
        }
    }

    @Test
    public void tensPagesShowTheirNumberAndTappedAnimalsLockPagingUntilAllAreTapped() throws Exception {
        StudyActivity study = start(StudyActivity.class, false);
        // The pager is the first child of the content view.
        MathViewPager pager = (MathViewPager) ((ViewGroup) study.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(10, pager.getAdapter().getCount());
        // Opening the screen plays the first page's cifra_numbers_01 sound.
        assertEquals(R.raw.cifra_numbers_01, (int) sounds.get(sounds.size() - 1));
        View one = page(pager, R.id.horse01);
        assertEquals(0, shownNumber((ImageView) one.findViewById(R.id.number), NumbersInfo::numberId));
        assertEquals(0, shownNumber((ImageView) one.findViewById(R.id.hand), NumbersInfo::handId));

        // The next arrow moves to page 1 and plays that page's cifra sound.
        one.findViewById(R.id.arrow_next).performClick();
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.raw.cifra_numbers_02, (int) sounds.get(sounds.size() - 1));
        View two = page(pager, R.id.kozlyata01);
        assertEquals(1, shownNumber((ImageView) two.findViewById(R.id.number), NumbersInfo::numberId));

        // Tapping the second goat first plays numbers_01, so the sound follows how many have been
        // tapped, not which goat.
        two.findViewById(R.id.kozlyata02).performClick();
        assertTrue(active(two, 1));
        assertFalse(active(two, 0));
        assertEquals(R.raw.numbers_01, (int) sounds.get(sounds.size() - 1));
        // With one goat untapped, swipes are refused and the previous arrow has no listener.
        assertFalse(swipes(pager));
        assertFalse(two.findViewById(R.id.arrow_prev).hasOnClickListeners());

        two.findViewById(R.id.kozlyata01).performClick();
        assertEquals(R.raw.numbers_02, (int) sounds.get(sounds.size() - 1));
        // Once both are tapped, paging is free again.
        assertTrue(swipes(pager));
        two.findViewById(R.id.number).performClick();
        assertEquals(R.raw.cifra_numbers_02, (int) sounds.get(sounds.size() - 1));
        two.findViewById(R.id.hand).performClick();
        assertEquals(R.raw.numbers_02, (int) sounds.get(sounds.size() - 1));

        two.findViewById(R.id.arrow_prev).performClick();
        settle(pager);
        assertEquals(0, pager.getCurrentItem());
        // The goats are reset after leaving the page; the wait covers a reset posted to the main
        // thread.
        waitUntil(() -> !active(two, 0) && !active(two, 1));
        assertFalse(active(two, 0));
        assertFalse(active(two, 1));

        SoundManager sound = SoundManager.getInstance(true);
        assertTrue(back(study));
        assertEquals(MenuActivity.class.getName(), startedName(study));
        // Back replaces the SoundManager instance.
        assertNotSame(sound, SoundManager.getInstance(true));
    }

    @Test
    public void withStudySoundOffNothingIsSaid() {
        // Turns off the study sound setting before the screen opens.
        prefs().edit().putBoolean("sound_study", false).commit();
        StudyActivity study = start(StudyActivity.class, false);
        study.findViewById(R.id.horse01).performClick();
        study.findViewById(R.id.hand).performClick();
        assertTrue(sounds.isEmpty());
    }
}
