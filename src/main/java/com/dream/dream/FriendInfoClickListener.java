/*
 * Opens FriendInfoActivity from the web info screen on click, passing an int extra "usertype" of 1
 * and using a fade-in/fade-out transition.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;

class FriendInfoClickListener implements View.OnClickListener {
	final WebInfoActivity activity;

	FriendInfoClickListener(WebInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FriendInfoActivity.class);
		intent.putExtra("usertype", 1);
		activity.startActivity(intent);
		// overridePendingTransition has to follow startActivity to apply to this launch.
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
