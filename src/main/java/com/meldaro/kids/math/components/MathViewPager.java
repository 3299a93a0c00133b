package com.meldaro.kids.math.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off. Exceptions thrown by the base touch handling are
 * swallowed.
 */
public class MathViewPager extends ViewPager {

	private boolean enabled = true;

	public MathViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// When disabled, the pager neither consumes nor intercepts touches, so child views
			// such as animals and arrows still get them.
			return enabled && super.onTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException exc) {
			// touch errors from the pager are ignored
		} catch (IllegalArgumentException exc) {
			// touch errors from the pager are ignored
		} catch (NullPointerException exc) {
			// touch errors from the pager are ignored
		}
		// A swallowed exception counts as the event not being handled.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return enabled && super.onInterceptTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException exc) {
			// touch errors from the pager are ignored
		} catch (IllegalArgumentException exc) {
			// touch errors from the pager are ignored
		} catch (NullPointerException exc) {
			// touch errors from the pager are ignored
		}
		return false;
	}

	/**
	 * Turns swiping only on or off; setCurrentItem calls still change pages.
	 */
	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
