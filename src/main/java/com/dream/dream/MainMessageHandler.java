/*
 * Routes messages for the main activity: a message with what == 1 carries a string that is handed
 * to activity.downloadApk, and every other code is ignored before the base Handler runs.
 */
package com.dream.dream;

import android.os.Handler;
import android.os.Message;

class MainMessageHandler extends Handler {
	final MainActivity activity;

	MainMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// For what == 1, msg.obj must be non-null because toString() is called on it.
			activity.downloadApk(msg.obj.toString());
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
