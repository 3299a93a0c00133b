/*
 * Splash screen that opens MenuActivity and finishes itself after five seconds, or at once when
 * the image is tapped; every key is swallowed, so Back cannot leave early.
 */
package com.meldaro.kids.math;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class SplashActivity extends Activity {
	private static final int STOPSPLASH = 0;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STOPSPLASH:
				// Starts the menu and closes the splash in one step, so the splash is not left on
				// the back stack.
				startActivity(new Intent(SplashActivity.this, MenuActivity.class));
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private ImageView splashView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash_layout);

		splashView = (ImageView) findViewById(R.id.splashscreen);
		splashView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSplash(0);
			}
		});
		
		hideSplash(5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending message so the menu is not launched after the splash has been
		// destroyed.
		handler.removeMessages(STOPSPLASH);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key, Back included.
		return true;
	}

	private void hideSplash(int delay) {
		// Replacing the queued message means a tap cancels the five-second timer instead of
		// queuing a second menu launch.
		handler.removeMessages(STOPSPLASH);
		handler.sendEmptyMessageDelayed(STOPSPLASH, delay);
	}
}
