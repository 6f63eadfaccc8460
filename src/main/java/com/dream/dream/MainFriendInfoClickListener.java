/*
 * Opens FriendInfoActivity from MainActivity with a usertype extra and no user id, and replaces
 * the default transition with a fade.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;

class MainFriendInfoClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainFriendInfoClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent friendIntent = new Intent(activity, FriendInfoActivity.class);
		// The receiving activity reads the value 1 under this key.
		friendIntent.putExtra("usertype", 1);
		activity.startActivity(friendIntent);
		// overridePendingTransition must follow startActivity to apply to that transition.
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
