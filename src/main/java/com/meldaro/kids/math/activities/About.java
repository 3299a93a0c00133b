/*
 * Shows the about screen: a back button that returns to the main menu and image buttons that each
 * open a fixed web address through an ACTION_VIEW intent, with a toast when that fails. The store
 * button's link comes from the configured market. Its visibility and icon are set after its
 * listener is attached. Back, by key or by button, finishes this screen and then starts the menu.
 */
package com.meldaro.kids.math.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.meldaro.kids.math.MathApplication;
import com.meldaro.kids.math.MenuActivity;
import com.meldaro.kids.math.R;
import com.meldaro.library.common.analytics.TrackableActivity;
import com.meldaro.library.common.markets.Market;

public class About extends TrackableActivity {
	private static final String FACEBOOK_LINK = "https://www.facebook.com/ExampleStudio";
	private static final String VKONTAKTE_LINK = "http://vk.com/examplestudio";
	private static final String TWITTER_LINK = "http://www.twitter.com/examplestudio";
	private static final String GOOGLE_PLUS_LINK = "http://plus.google.com/100000000000000000000?prsrc=3";
	private static final String LIVE_JOURNAL_LINK = "http://community.livejournal.com/examplecommunity/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_layout);

		findViewById(R.id.about_back_to_main_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// The store button's link is the configured market's all-apps page rather than one of the
		// fixed constants above.
		addShareListener(findViewById(R.id.share_googleplay), MathApplication.MARKET.linkToAllApps, "google_play");
		addShareListener(findViewById(R.id.share_facebook), FACEBOOK_LINK, "facebook");
		addShareListener(findViewById(R.id.share_vkontakte), VKONTAKTE_LINK, "vkontakte");
		addShareListener(findViewById(R.id.share_twitter), TWITTER_LINK, "twitter");
		addShareListener(findViewById(R.id.share_gplus), GOOGLE_PLUS_LINK, "googleplus");
		addShareListener(findViewById(R.id.share_livejournal), LIVE_JOURNAL_LINK, "livejournal");

		// Only the two markets tested here make the store button visible, and the second also
		// swaps its icon; for any other market the button keeps the visibility set in the layout.
		ImageView store = (ImageView) findViewById(R.id.share_googleplay);
		if (MathApplication.MARKET == Market.GOOGLE_PLAY) {
			store.setVisibility(View.VISIBLE);
		} else if (MathApplication.MARKET == Market.SAMSUNG_STORE) {
			store.setVisibility(View.VISIBLE);
			store.setImageResource(R.drawable.social_samsung);
		}
	}

	/**
	 * The click handler opens the link in whatever app handles a view intent; any exception from
	 * startActivity, such as no app to handle it, is caught and shown as a long toast instead of
	 * ending the activity.
	 */
	private void addShareListener(View view, final String link, String name) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(link));
					startActivity(browserIntent);
				} catch (Exception e) {
					Toast.makeText(About.this, R.string.error_opening_link, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it goes through goBack and opens the menu, instead of only
		// finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finishes this screen before starting a new menu activity, so the about screen is not kept on
	 * the back stack.
	 */
	private void goBack() {
		finish();
		startActivity(new Intent(About.this, MenuActivity.class));
	}
}
