/*
 * List item click handler that reads the UserSmsInfo stored as the tapped row's tag and opens
 * WeiXinSendActivity with that record's sms id and user id, using a fade transition.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dream.model.UserSmsInfo;

class UsersmsItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	UsersmsItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent sendWeiXinIntent = new Intent(activity, WeiXinSendActivity.class);
		// The row's tag must be a UserSmsInfo: any other type throws ClassCastException, and a
		// missing tag fails on the next line.
		UserSmsInfo userSmsInfo = (UserSmsInfo) view
				.getTag();
		sendWeiXinIntent.putExtra("usersmsid", userSmsInfo.getUsersms_id());
		System.out.println("usersms_id" + userSmsInfo.getUsersms_id());
		sendWeiXinIntent.putExtra("userid", userSmsInfo.getF_userid());
		activity.startActivity(sendWeiXinIntent);
		// This must follow startActivity so that the fades apply to that launch.
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

	}
}
