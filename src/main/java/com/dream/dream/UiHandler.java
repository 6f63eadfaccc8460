/*
 * The no-argument Handler constructor binds it to the looper of the creating thread. Other what
 * values reach only the base handleMessage.
 */
package com.dream.dream;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
	final NewInfoActivity activity;

	UiHandler(NewInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// What 1 comes from the like button: the like is sent to the server.
		case 1:
			activity.sendLike();
			break;
		}
		super.handleMessage(msg);
	}
}
