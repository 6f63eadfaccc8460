package com.dream.dream;

import android.app.Activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Builds the left-drawer SlidingMenu with fixed settings for whichever activity is passed in.
 */
public class SlidingMenuFactory{
	Activity activity;
	
	public SlidingMenuFactory(Activity activity){
		this.activity= activity;
	}
	
	/**
	 * Every call builds a new menu. The factory does not keep the menus it returns.
	 */
	public SlidingMenu createSlidingMenu()
	{
		SlidingMenu localSlidingMenu = new SlidingMenu(activity);
		localSlidingMenu.setMode(0);
		localSlidingMenu.setTouchModeAbove(0);
		localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		localSlidingMenu.setShadowDrawable(R.drawable.shadow);
		localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		localSlidingMenu.setFadeEnabled(true);
		localSlidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		localSlidingMenu.setMenu(R.layout.left_drawer_fragment);
		localSlidingMenu.setSecondaryShadowDrawable(R.drawable.shadow);
		// The listener attached here has an empty callback, so opening the menu triggers nothing
		// extra.
		localSlidingMenu.setOnOpenedListener(new SlidingMenuOpenListener(this));	
		return localSlidingMenu;
		
	}
}
