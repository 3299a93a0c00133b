/*
 * Lists four games and sends each button either to its game or to a dialog offering the full
 * version in the configured market. The choice depends on the full-version flag read once from the
 * launching intent's extras. The same flag is passed to each started game as an extra of the same
 * name. Only the first button starts its game in both modes; the other three are dimmed and share
 * the market listener when the flag is false. Back, by key or by button, finishes this screen and
 * opens the menu.
 */
package com.meldaro.kids.math.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.meldaro.kids.math.MathApplication;
import com.meldaro.kids.math.MenuActivity;
import com.meldaro.kids.math.R;
import com.meldaro.kids.math.games.Game0;
import com.meldaro.kids.math.games.Game1;
import com.meldaro.kids.math.games.Game1FindAPair;
import com.meldaro.kids.math.games.Game3;
import com.meldaro.kids.math.utils.AppUtils;
import com.meldaro.kids.math.utils.Dialogs;
import com.meldaro.library.common.analytics.TrackableActivity;
import com.meldaro.library.common.markets.Market;

public class GameSelection extends TrackableActivity {
	private TextView game1button;
	private TextView game2button;
	private TextView game3button;
	private TextView game4button;
	private View backToMainMenuButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_selection_layout);

		game1button = (TextView) findViewById(R.id.select_game_1);
		game2button = (TextView) findViewById(R.id.select_game_2);
		game3button = (TextView) findViewById(R.id.select_game_3);
		game4button = (TextView) findViewById(R.id.select_game_4);
		backToMainMenuButton = findViewById(R.id.back_to_main_menu);

		Bundle extras = getIntent().getExtras();
		// An absent extra counts as false, which locks three of the four games.
		boolean isFullVersion = extras.getBoolean("isFullVersion", false);

		game2button.setOnClickListener(isFullVersion ? new ButtonClickListener(Game1.class, isFullVersion) : marketListener);
		game3button.setOnClickListener(isFullVersion ? new ButtonClickListener(Game3.class, isFullVersion) : marketListener);
		// This button gets a game listener whatever the flag, so its game is the one open in the
		// free mode.
		game1button.setOnClickListener(new ButtonClickListener(Game1FindAPair.class, isFullVersion));
		game4button.setOnClickListener(isFullVersion ? new ButtonClickListener(Game0.class, isFullVersion) : marketListener);

		backToMainMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// An alpha of 100 out of 255 dims the locked buttons' backgrounds; in the full version
		// they keep the alpha from the layout.
		if (!isFullVersion) {
			game2button.getBackground().setAlpha(100);
			game3button.getBackground().setAlpha(100);
			game4button.getBackground().setAlpha(100);
		}
	}

	/**
	 * Shared by every locked button. Both the store link and the fallback link end with the same
	 * full-version suffix from AppUtils, joined to the market's prefix and to its all-apps link.
	 * The message text depends on which market is configured.
	 */
	private final View.OnClickListener marketListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (MathApplication.MARKET.linkPrefix == null) {
				Toast.makeText(GameSelection.this, "Unavailable", Toast.LENGTH_LONG).show();
			}
			Dialogs.showMarketDialog(GameSelection.this, GameSelection.this.getString(MathApplication.MARKET == Market.SAMSUNG_STORE ? R.string.buy_full_version_text_samsung : R.string.buy_full_version_text),
					GameSelection.this.getString(R.string.buy_full_version_ok),
					GameSelection.this.getString(R.string.buy_full_version_cancel),
					MathApplication.MARKET.linkPrefix + AppUtils.getFullVersionLink(), MathApplication.MARKET.alternativeLinkToAllApps + AppUtils.getFullVersionLink());
		}
	};

	/**
	 * Starts the given game activity with the full-version flag copied into the intent, then
	 * finishes this screen so it is not kept on the back stack.
	 */
	class ButtonClickListener implements View.OnClickListener {
		private final Class gameClazz;
		private final boolean isFullVersion;

		ButtonClickListener(Class gameClazz, boolean isFullVersion) {
			this.gameClazz = gameClazz;
			this.isFullVersion = isFullVersion;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GameSelection.this, gameClazz);
			intent.putExtra("isFullVersion", isFullVersion);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Mirrors the about screen: finish first, then start a fresh menu activity.
	 */
	private void goBack() {
		finish();
		startActivity(new Intent(GameSelection.this, MenuActivity.class));
	}
}
