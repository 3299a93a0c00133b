/*
 * Study screen that shows a custom pager filled by MathPagerAdapter and returns to the menu on
 * Back.
 */
package com.meldaro.kids.math;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.meldaro.kids.math.components.MathPagerAdapter;
import com.meldaro.kids.math.components.MathViewPager;
import com.meldaro.kids.math.entities.NumbersInfo;
import com.meldaro.library.common.analytics.TrackableActivity;

public class StudyActivity extends TrackableActivity {
	private MathViewPager viewPager;
	private MathPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// NumbersInfo is prepared before the pager and adapter are built; the pager then becomes
		// the whole content view.
		NumbersInfo.init();
		viewPager = new MathViewPager(this);
		pagerAdapter = new MathPagerAdapter(this, viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		setContentView(viewPager);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts MenuActivity again, because the menu finished itself when opening this
		// screen; the adapter is released on the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			pagerAdapter.release();
			startActivity(new Intent(StudyActivity.this, MenuActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
