package com.dream.dream;

class SlidingMenuCallbackListener implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener {
	final RightSlidingMenuFactory menu;

	SlidingMenuCallbackListener(RightSlidingMenuFactory menu) {
		this.menu = menu;
	}

	@Override
	public void onOpened() {

	}

}
