/*
 * Drives the main menu. It covers where each button leads, exiting with a double back press, the
 * buy and rate dialogs that launch counts bring up, the market link fallbacks, and the our-apps
 * button's network checks. Launch counters are written to the default preferences before the menu
 * is created, and each menu() call is one more launch.
 */
package com.meldaro.kids.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.meldaro.kids.math.activities.About;
import com.meldaro.kids.math.activities.GameSelection;
import com.meldaro.kids.math.activities.Prefs;
import com.meldaro.kids.math.draw.DrawActivity;
import com.meldaro.kids.math.utils.Dialogs;
import com.meldaro.library.common.markets.Market;
import com.meldaro.ourapps.OurAppsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {
    private static final String MARKET_LINK = "market://details?id=com.meldaro.kids.math";

    private static MenuActivity menu() {
        return Robolectric.setupActivity(MenuActivity.class);
    }

    /**
     * Both counters are stored before the menu starts, so the next menu() reads them on its
     * launch.
     */
    private static void setLaunches(int launches, int buyLaunches) {
        prefs().edit().putInt(MenuActivity.KEY_LAUNCH_NUMBER, launches)
                .putInt(MenuActivity.KEY_LAUNCH_BUY_NUMBER, buyLaunches).commit();
    }

    @Test
    public void eachButtonOpensItsScreenAndFinishesTheMenu() {
        int[] buttons = {R.id.button_learn, R.id.button_play, R.id.button_draw, R.id.button_settings, R.id.button_about};
        Class<?>[] screens = {StudyActivity.class, GameSelection.class, DrawActivity.class, Prefs.class, About.class};
        for (int i = 0; i < buttons.length; i++) {
            MenuActivity menu = menu();
            menu.findViewById(buttons[i]).performClick();
            Intent intent = started(menu);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the first three screens (Learn, Play, Draw) get the isFullVersion extra;
            // Settings and About do not.
            assertEquals(i < 3, intent.hasExtra("isFullVersion"));
            assertTrue(menu.isFinishing());
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MenuActivity menu = menu();
        // The first press is handled and only shows the toast.
        assertTrue(back(menu));
        assertEquals(string(R.string.toast_text), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        // Advancing 3000 ms lets the first press expire, so this press counts as a new first
        // press.
        idleFor(3000);
        back(menu);
        assertFalse(menu.isFinishing());
        // 2900 ms after that press is inside the window, so the menu finishes.
        idleFor(2900);
        back(menu);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void freeVersionBuyButtonOpensTheBuyDialogWhoseButtonOpensTheMarket() {
        setLaunches(5, 0);
        MenuActivity menu = menu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.lowest_row).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button_buy_full).getVisibility());
        assertNull(dialog());

        menu.findViewById(R.id.button_buy_full).performClick();
        assertEquals(string(R.string.buy_full_version_text), dialogMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the market intent is started.
        idleFor(0);
        assertEquals(MARKET_LINK, started(menu).getDataString());
    }

    @Test
    public void marketLinkFallsBackToTheAlternativeLinkThenTheWebAddress() {
        Activity activity = menu();
        // With this on, an intent that no registered activity handles fails to start, so only the
        // links registered below can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String alternative = Market.GOOGLE_PLAY.webLinkPrefix + "com.meldaro.kids.math";
        for (String handled : new String[] {alternative, "http://www.kidsmathapps.example"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "browser";
            info.activityInfo.name = "Browser";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(handled)), info);
            Dialogs.goToMarket(MARKET_LINK, handled.equals(alternative) ? alternative : "https://unhandled", activity);
            assertEquals(handled, started(activity).getDataString());
        }
    }

    @Test
    public void buyDialogShowsOnEveryTwentiethLaunch() {
        // 18 becomes 19 on the first launch, no dialog; 20 on the second brings the buy dialog and
        // resets the counter to 0.
        setLaunches(5, 18);
        menu();
        assertNull(dialog());
        menu();
        assertEquals(string(R.string.buy_full_version_text), dialogMessage());
        assertEquals(0, prefs().getInt(MenuActivity.KEY_LAUNCH_BUY_NUMBER, -1));
    }

    @Test
    public void fullVersionHasNoBuyButtonRowOrDialog() {
        // The static flag switches to the full version; the buy counter stays at 19, so it is not
        // advanced.
        MathApplication.IS_LITE = false;
        setLaunches(5, 19);
        MenuActivity menu = menu();
        assertEquals(View.GONE, menu.findViewById(R.id.button_buy_full).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.lowest_row).getVisibility());
        assertNull(dialog());
        assertEquals(19, prefs().getInt(MenuActivity.KEY_LAUNCH_BUY_NUMBER, -1));
    }

    @Test
    public void rateDialogShowsOnTheFifthLaunchOnlyWithTheMarketLink() {
        // Launch 3 becomes 4 with no dialog, then 5 shows the rate dialog. A sixth launch shows
        // none, so only one dialog has been shown.
        setLaunches(3, 0);
        menu();
        assertNull(dialog());
        MenuActivity menu = menu();
        assertEquals(string(R.string.dialog_text), dialogMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(MARKET_LINK, started(menu).getDataString());
        menu();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    private static void tap(View view) {
        // The button is driven by raw down and up touch events rather than performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void ourAppsSaysThereIsNoConnectionOfflineAndOpensTheScreenOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline check.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MenuActivity menu = menu();
        View ourApps = menu.findViewById(R.id.our_apps_button);
        assertEquals(View.VISIBLE, ourApps.getVisibility());
        tap(ourApps);
        assertEquals(string(R.string.no_connection), shadowOf(dialog()).getTitle().toString());
        assertNull(started(menu));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        tap(ourApps);
        Intent intent = started(menu);
        assertEquals(OurAppsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Market.GOOGLE_PLAY, intent.getSerializableExtra("key_market"));
    }

    @Test
    public void ourAppsButtonHidesWhenTheIconCannotBeFetched() throws Exception {
        View ourApps = menu().findViewById(R.id.our_apps_button);
        // Waits up to about five seconds for the background work to hide the button.
        waitUntil(() -> ourApps.getVisibility() == View.GONE);
        assertEquals(View.GONE, ourApps.getVisibility());
    }
}
