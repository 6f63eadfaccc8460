/*
 * Click handler that toggles the owning MainActivity's sliding menu open or closed on each tap.
 */
package com.dream.dream;

import android.view.View;

class HomeMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	HomeMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}
}
