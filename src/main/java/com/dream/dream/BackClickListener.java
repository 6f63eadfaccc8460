/*
 * Closes WeiXinSendActivity from its back control. When isFirst is 1 it first starts MainActivity,
 * so the main screen is opened before this one finishes.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WeiXinSendActivity activity;

	BackClickListener(WeiXinSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isFirst == 1) {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();

	}

}
