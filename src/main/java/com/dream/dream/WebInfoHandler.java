/*
 * Main-thread handler for the web info screen: message code 1 starts downloadApk with the string
 * form of the message object, and other codes are ignored.
 */
package com.dream.dream;

import android.os.Handler;
import android.os.Message;

class WebInfoHandler extends Handler {
	final WebInfoActivity activity;

	WebInfoHandler(WebInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			// msg.obj must be non-null for code 1, since toString is called on it.
			activity.downloadApk(msg.obj.toString());
			break;
		}

		super.handleMessage(msg);
	}
}
