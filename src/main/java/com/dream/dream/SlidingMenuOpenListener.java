package com.dream.dream;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Open listener for the sliding menu. Its onOpened() is empty.
 */
class SlidingMenuOpenListener implements SlidingMenu.OnOpenedListener{
	final SlidingMenuFactory factory;
	
	SlidingMenuOpenListener(final SlidingMenuFactory factory){
		this.factory = factory;
	}
	
	@Override
	public void onOpened()
	{
	}
}
