/*
 * ViewPager whose touch interception swallows IllegalArgumentException from the base class,
 * printing the stack trace and returning false so the touch is not intercepted.
 */
package com.dream.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 使在ViewPager下的子View有IllegalArgumentException的异常 时，能把异常捕捉到而不引起crash
 * 
 */
public class SafeViewPager extends ViewPager {

	public SafeViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}

}
