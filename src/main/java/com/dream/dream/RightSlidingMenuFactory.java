/*
 * Builds a right-side SlidingMenu for the given activity, attaches it to that activity's content
 * and returns it for the caller to keep and toggle.
 */
package com.dream.dream;

import android.app.Activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

// 滑动菜单
public class RightSlidingMenuFactory {

	// Activity 当前对象
	Activity activity;

	public RightSlidingMenuFactory(Activity activity) {
		super();
		this.activity = activity;
	}

	// 创建滑动菜单
	public SlidingMenu createSlidingMenu() {
		SlidingMenu slidingMenu = new SlidingMenu(activity);

		// 设置滑动菜单的样式
		slidingMenu.setMode(SlidingMenu.RIGHT);
		// TOUCHMODE_MARGIN lets a swipe open the menu only from near the screen edge, so the
		// content keeps the rest of its touches.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.right_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeEnabled(true);
		// SLIDING_CONTENT slides only the content area, not the whole window.
		slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.right_drawer_fragment);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow);
		// The open listener is given this factory, not the menu.
		slidingMenu.setOnOpenedListener(new SlidingMenuCallbackListener(this));

		return slidingMenu;
	}

}
