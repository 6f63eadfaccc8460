package com.dream.dream;

import com.jeremyfeinstein.slidingmenu.lib.p;

/**
 * Open listener for the sliding menu. Its a() is empty.
 */
class SlidingMenuOpenListener implements p{
	final SlidingMenuFactory factory;
	
	SlidingMenuOpenListener(final SlidingMenuFactory factory){
		this.factory = factory;
	}
	
	@Override
	public void a()
	{
	}
}
