/*
 * Opens UsersSmsActivity from MainActivity on click. The platform fade-in and fade-out animations
 * replace the default transition; overridePendingTransition must come right after startActivity to
 * apply.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;

class OpenUsersSmsListener implements View.OnClickListener {
	final MainActivity activity;

	OpenUsersSmsListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, UsersSmsActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
