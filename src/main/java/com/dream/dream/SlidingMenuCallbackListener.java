package com.dream.dream;

class SlidingMenuCallbackListener implements com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener {
	final SlidingMenuFactory2 menu;

	SlidingMenuCallbackListener(SlidingMenuFactory2 menu) {
		this.menu = menu;
	}

	@Override
	public void onOpened() {

	}

}
