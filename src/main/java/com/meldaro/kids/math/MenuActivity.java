/*
 * Main menu that routes to the study, game, drawing, settings and about screens, finishing itself
 * before opening any of them except the buy dialog. On creation it resolves trial and full-version
 * state and shows the buy button for non-full installs. It counts launches in default shared
 * preferences to show a one-time rate dialog and a repeating buy dialog, then logs a launch event.
 * When online, it loads a remote icon in the background for a button that opens other apps. Back
 * must be pressed twice within TOAST_DELAY to exit, and a Handler closes that window.
 */
package com.meldaro.kids.math;

import static com.meldaro.kids.math.MathApplication.IS_LITE;
import static com.meldaro.kids.math.MathApplication.IS_TRIAL;
import static com.meldaro.kids.math.MathApplication.MARKET;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldaro.kids.math.activities.About;
import com.meldaro.kids.math.activities.GameSelection;
import com.meldaro.kids.math.activities.Prefs;
import com.meldaro.kids.math.draw.DrawActivity;
import com.meldaro.kids.math.utils.AppUtils;
import com.meldaro.kids.math.utils.Dialogs;
import com.meldaro.library.common.analytics.Analytics;
import com.meldaro.library.common.analytics.TrackableActivity;
import com.meldaro.library.common.markets.Market;
import com.meldaro.library.common.trial.Trial;
import com.meldaro.library.common.utils.WebUtils;
import com.meldaro.ourapps.OurAppsActivity;

public class MenuActivity extends TrackableActivity {

    public static final String KEY_LAUNCH_NUMBER = "launch_num";
    public static final String KEY_LAUNCH_BUY_NUMBER = "launch_buy_num";

    /**
     * The rate dialog appears once, on the fifth counted launch; the buy dialog appears on every
     * twentieth counted launch of a non-full version.
     */
    private static final int LAUNCH_COUNT_BEFORE_DIALOG = 5;
    private static final int LAUNCH_COUNT_BEFORE_BUY_DIALOG = 20;
    /**
     * Milliseconds within which a second Back press must follow the first to exit.
     */
    private static final int TOAST_DELAY = 3000;
    private static final int HIDE_TOAST = 1;

    private static final int SETTINGS_ACTIVITY = 1;

    private TextView buttonLearn;
    private TextView buttonPlay;
    private TextView buttonDraw;
    private Toast exitToast;
    private View buttonAbout;
    private View buttonSettings;
    private View buttonBuyFullVersion;
    private ImageView ourAppsButton;
    /**
     * Read from AppUtils in onCreate and passed to the study, game and drawing screens as the
     * isFullVersion extra.
     */
    private boolean isFullVersion = false;

    /**
     * Created without a Looper argument, so it runs on the thread that built the activity; a
     * delayed HIDE_TOAST ends the exit window by clearing canExit.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HIDE_TOAST:
                    canExit = false;
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set in onKeyDown and cleared by the handler message; it is true only during the TOAST_DELAY
     * window after a first Back press.
     */
    private volatile boolean canExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_layout);
        // Runs first so that IS_LITE is updated for trial builds before the rest of onCreate.
        updateTrial();
        initViews();
        initListeners();
        isFullVersion = AppUtils.isFullVersion(this);
        if (!isFullVersion) {
            buttonBuyFullVersion.setVisibility(View.VISIBLE);
        }
        // If the buy button is still GONE after the check above (a full version with a layout that
        // starts it GONE), its whole bottom row is hidden as well.
        if (buttonBuyFullVersion.getVisibility() == View.GONE) {
            findViewById(R.id.lowest_row).setVisibility(View.GONE);
        }
        // The rate counter advances on every launch until its limit, while the buy counter
        // advances only for non-full versions.
        showRateDialogIfNeeded();
        if (!isFullVersion) {
            showBuyDialogIfNeeded();
        }
        trackEvent();
        updateOurAppsButton();
    }

    private void updateOurAppsButton() {
        // Skips the network fetch when offline, leaving the button with its layout visibility.
        if(WebUtils.isOnline(this)) {
            com.meldaro.library.common.utils.AppUtils.executeTask(new GetWebIconTask());
        }
    }

    /**
     * Run in background to retrieve button icon
     */
    class GetWebIconTask extends AsyncTask<Void, Void, Drawable> {

        /**
         * Runs off the UI thread: checks that the URL exists, then downloads the image, or returns
         * null when it does not exist.
         */
        @Override
        protected Drawable doInBackground(Void... params) {
            return WebUtils.checkURLexistence(getString(R.string.web_icon_url))?
                    WebUtils.loadImageFromWeb(getString(R.string.web_icon_url)) : null;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // Runs on the UI thread: a null result hides the button; otherwise the icon is shown
            // and a show event is logged.
            if(result == null) {
                ourAppsButton.setVisibility(View.GONE);
            } else {
                ourAppsButton.setImageDrawable(result);
                ourAppsButton.setVisibility(View.VISIBLE);
                Analytics.trackEvent(MenuActivity.this, "buttons", "our_apps", "show");
            }
        }
    }

    private void updateTrial() {
        // Only for trial builds: replaces the manifest-based IS_LITE with whether the trial for
        // this package and market has ended.
        if(IS_TRIAL) {
            IS_LITE = Trial.isOver(this, getPackageName(), MARKET, "com.meldaro.kids.math");
        }
    }

    private void trackEvent() {
        Analytics.trackEvent(this, "Lauch", "AppLauch", "/Math" + MARKET.name + "AppLaunched");
    }

    private void showRateDialogIfNeeded() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int launchCount = settings.getInt(KEY_LAUNCH_NUMBER, 0);
        // The counter stops at LAUNCH_COUNT_BEFORE_DIALOG. Launches one to four store 1 to 4, and
        // the fifth stores 5 and opens the rating dialog (except on the China market). Later
        // launches skip the write entirely, so the dialog never repeats.
        if (launchCount < LAUNCH_COUNT_BEFORE_DIALOG) {
            settings.edit().putInt(KEY_LAUNCH_NUMBER, ++launchCount).commit();
            if (launchCount == LAUNCH_COUNT_BEFORE_DIALOG && MARKET != Market.CHINA) {
                Dialogs.showMarketDialog(this,
                        getString(R.string.dialog_text),
                        getString(R.string.dialog_go_to_market),
                        getString(R.string.dialog_do_not_promt),
                        MARKET.linkPrefix + getPackageName(),
                        MARKET.alternativeLinkToAllApps + getPackageName());
            }
        }
    }

    private void showBuyDialogIfNeeded() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int launchCount = settings.getInt(KEY_LAUNCH_BUY_NUMBER, 0);
        // The counter cycles: on the twentieth counted launch it is reset to 0 and the buy dialog
        // shows, so it comes back every 20 launches. On the China market it reaches 20 without a
        // reset and then stops counting.
        if (launchCount < LAUNCH_COUNT_BEFORE_BUY_DIALOG) {
            settings.edit().putInt(KEY_LAUNCH_BUY_NUMBER, ++launchCount).commit();
            if (launchCount == LAUNCH_COUNT_BEFORE_BUY_DIALOG && MARKET != Market.CHINA) {
                settings.edit().putInt(KEY_LAUNCH_BUY_NUMBER, 0).commit();
                showBuyDialog();
            }
        }
    }

    @SuppressLint("ShowToast")
    private void initViews() {
        // Built once and reused so onKeyDown can show and cancel the same instance; the lint
        // suppression covers creating a toast without calling show.
        exitToast = Toast.makeText(this, R.string.toast_text, Toast.LENGTH_LONG);

        buttonLearn = (TextView) findViewById(R.id.button_learn);
        buttonPlay = (TextView) findViewById(R.id.button_play);
        buttonDraw = (TextView) findViewById(R.id.button_draw);
        buttonSettings = findViewById(R.id.button_settings);
        buttonAbout = findViewById(R.id.button_about);
        buttonBuyFullVersion = findViewById(R.id.button_buy_full);
        ourAppsButton = (ImageView) findViewById(R.id.our_apps_button);
    }

    private void initListeners() {
        // Each navigation button finishes the menu before starting its target, so the target has
        // to start the menu again to return (StudyActivity does this on Back).
        buttonLearn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(MenuActivity.this, StudyActivity.class);
                intent.putExtra("isFullVersion", isFullVersion);
                startActivity(intent);
            }
        });

        buttonPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(MenuActivity.this, GameSelection.class);
                intent.putExtra("isFullVersion", isFullVersion);
                startActivity(intent);
            }
        });

        buttonDraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(MenuActivity.this, DrawActivity.class);
                intent.putExtra("isFullVersion", isFullVersion);
                startActivity(intent);
            }
        });

        buttonSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(MenuActivity.this, Prefs.class));
            }
        });

        buttonAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(MenuActivity.this, About.class));
            }
        });

        // Unlike the other buttons, the buy button leaves the menu open.
        buttonBuyFullVersion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showBuyDialog();
            }
        });

        // Acts only on ACTION_UP and returns true for every event, consuming the whole gesture.
        ourAppsButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch(motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The connection is checked again at tap time, since it may have dropped
                        // after the icon loaded.
                        if(WebUtils.isOnline(MenuActivity.this)) {
                            Analytics.trackEvent(MenuActivity.this, "buttons", "our_apps", "click");
                            Intent intent = new Intent(MenuActivity.this, OurAppsActivity.class);
                            intent.putExtra("key_market", MARKET);
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this);
                            builder.setTitle(R.string.no_connection)
                                    .setMessage(R.string.check_connection)
                                    .setCancelable(true)
                                    .setPositiveButton(android.R.string.ok, null);
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        break;
                }
                return true;
            }
        });

    }

    private void showBuyDialog() {
        if (MARKET.linkPrefix == null) {
            Toast.makeText(MenuActivity.this, "Unavailable", Toast.LENGTH_LONG).show();
        }
        // Samsung's store gets its own text. The store link prefix and the web link prefix are
        // each joined with the full-version link from AppUtils.
        Dialogs.showMarketDialog(this,
                getString(MARKET == Market.SAMSUNG_STORE?
                        R.string.buy_full_version_text_samsung : R.string.buy_full_version_text),
                getString(R.string.buy_full_version_ok),
                getString(R.string.buy_full_version_cancel),
                MARKET.linkPrefix + AppUtils.getFullVersionLink(),
                MARKET.webLinkPrefix + AppUtils.getFullVersionLink());
    }

    private void sendMessage(int what, int delay) {
        // Removing pending messages first keeps at most one HIDE_TOAST queued, so the window is
        // measured from the latest press.
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Two-press exit: Back at 0 ms sets canExit and shows the toast, and Back at 2000 ms
        // cancels it and finishes. A second press after 3000 ms finds canExit cleared by the
        // handler and starts over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!canExit) {
                canExit = true;
                exitToast.show();
                sendMessage(HIDE_TOAST, TOAST_DELAY);
                return true;
            }
            exitToast.cancel();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the background drawables of the three text buttons once the activity is
        // destroyed.
        buttonLearn.setBackgroundDrawable(null);
        buttonPlay.setBackgroundDrawable(null);
        buttonDraw.setBackgroundDrawable(null);
    }
}
