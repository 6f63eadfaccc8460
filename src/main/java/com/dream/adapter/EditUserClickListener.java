/*
 * Holds the adapter only to reach its context, which starts the activity. UserIdListAdapter makes
 * a new instance on every row bind.
 */
package com.dream.adapter;

import android.content.Intent;
import android.view.View;

import com.dream.dream.FriendInfoActivity;

/**
 * Opens the friend whose row id is in the button's tag on FriendInfoActivity.
 */
class EditUserClickListener implements View.OnClickListener {
	final UserIdListAdapter adapter;

	EditUserClickListener(UserIdListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, FriendInfoActivity.class);
		// The tag must be an Integer, as UserIdListAdapter sets it; any other tag type throws
		// ClassCastException here.
		intent.putExtra("userid", ((Integer) v.getTag()).intValue());
		adapter.context.startActivity(intent);
	}
}
