/*
 * Closes FriendInfoActivity when the attached view is clicked, without saving or checking any of
 * its fields.
 */
package com.dream.dream;

import android.view.View;

class FriendInfoCloseListener implements View.OnClickListener {
	final FriendInfoActivity activity;

	FriendInfoCloseListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
