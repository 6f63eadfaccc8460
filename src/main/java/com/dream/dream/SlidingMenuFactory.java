/*
 * Builds a left-side SlidingMenu for the given activity. Dragging starts only from the screen
 * margin, the shadow and behind offset come from dimens, fading is on, and the menu slides the
 * activity's content and uses left_drawer_fragment as its layout. Each call to createSlidingMenu
 * makes and attaches a new menu.
 */
package com.dream.dream;

import android.app.Activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingMenuFactory{
	Activity activity;
	
	public SlidingMenuFactory(Activity activity){
		this.activity= activity;
	}
	
	public SlidingMenu createSlidingMenu()
	{
		SlidingMenu slidingMenu = new SlidingMenu(activity);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeEnabled(true);
		// SLIDING_CONTENT moves only the activity's content view, leaving the window decor in
		// place.
		slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.left_drawer_fragment);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow);
		// The open listener receives this factory, not the menu.
		slidingMenu.setOnOpenedListener(new SlidingMenuOpenListener(this));	
		return slidingMenu;
		
	}
}
