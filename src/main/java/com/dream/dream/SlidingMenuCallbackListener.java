/*
 * Listens for the sliding menu's opened event on behalf of RightSlidingMenuFactory; onOpened
 * performs no action.
 */
package com.dream.dream;

class SlidingMenuCallbackListener implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener {
	final RightSlidingMenuFactory factory;

	SlidingMenuCallbackListener(RightSlidingMenuFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onOpened() {

	}

}
