/*
 * Drives the About screen: each link opens its address with ACTION_VIEW, the store link shows for
 * Google Play, a link that nothing can open shows an error toast, and both the back button and the
 * back key open the menu.
 */
package com.meldaro.kids.math.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.meldaro.kids.math.AppTest;
import com.meldaro.kids.math.MenuActivity;
import com.meldaro.kids.math.R;
import com.meldaro.library.common.markets.Market;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AboutTest extends AppTest {

    @Test
    public void eachLinkOpensItsAddressAndTheStoreShowsOnGooglePlay() {
        About about = Robolectric.setupActivity(About.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.share_googleplay).getVisibility());
        // Kept in step with links below: the i-th button must open the i-th address.
        int[] ids = {R.id.share_googleplay, R.id.share_facebook, R.id.share_vkontakte, R.id.share_twitter,
                R.id.share_gplus, R.id.share_livejournal};
        String[] links = {Market.GOOGLE_PLAY.linkToAllApps, "https://www.facebook.com/ExampleStudio",
                "http://vk.com/examplestudio", "http://www.twitter.com/examplestudio",
                "http://plus.google.com/100000000000000000000?prsrc=3",
                "http://community.livejournal.com/examplecommunity/"};
        for (int i = 0; i < ids.length; i++) {
            about.findViewById(ids[i]).performClick();
            Intent intent = started(about);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(links[i], intent.getDataString());
        }
        about.findViewById(R.id.about_back_to_main_menu).performClick();
        assertEquals(MenuActivity.class.getName(), startedName(about));
        assertTrue(about.isFinishing());
    }

    @Test
    public void aLinkNothingHandlesShowsTheErrorToastAndBackOpensTheMenu() {
        // With this on, the Twitter link has no handler, so starting it fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        About about = Robolectric.setupActivity(About.class);
        about.findViewById(R.id.share_twitter).performClick();
        // Nothing is started; the toast reports the error instead.
        assertNull(started(about));
        assertEquals(string(R.string.error_opening_link), ShadowToast.getTextOfLatestToast());
        assertTrue(back(about));
        assertEquals(MenuActivity.class.getName(), startedName(about));
    }
}
