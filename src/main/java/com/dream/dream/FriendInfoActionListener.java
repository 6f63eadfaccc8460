/*
 * Starts image picking in FriendInfoActivity by calling its pickImage method on every click.
 */
package com.dream.dream;

import android.view.View;

class FriendInfoActionListener implements View.OnClickListener {
	final FriendInfoActivity activity;

	FriendInfoActionListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.pickImage();
	}
}
