package com.dream.dream;

import android.view.View;

/**
 * Forwards any click to the activity's sideMenu.toggle().
 */
class HideClickListener implements View.OnClickListener {
	final NewInfoActivity activity;
	
	HideClickListener(final NewInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sideMenu.toggle();
	}

}
