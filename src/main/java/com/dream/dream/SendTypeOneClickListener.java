/*
 * Sends the text typed in sendEditText with send type 1. It records the type on the activity,
 * passes the text and the type to saveSms, then resets both icon backgrounds to their selector
 * drawables. The text reaches saveSms as typed, with no empty check in this listener.
 */
package com.dream.dream;

import android.view.View;
import android.widget.ImageView;

class SendTypeOneClickListener implements View.OnClickListener {
	final WeiXinSendActivity activity;
	private final ImageView glueIcon;
	private final ImageView blackIcon;

	SendTypeOneClickListener(WeiXinSendActivity activity,
			ImageView glueIcon, ImageView blackIcon) {
		this.activity = activity;
		this.glueIcon = glueIcon;
		this.blackIcon = blackIcon;
	}

	@Override
	public void onClick(View cell) {
		activity.sendType = 1;
		String sendText = activity.sendEditText.getText().toString();
		activity.saveSms(sendText, activity.sendType);
		glueIcon.setBackgroundResource(R.drawable.usersend_selector_glue);
		blackIcon.setBackgroundResource(R.drawable.usersend_selector_black);
	}

}
