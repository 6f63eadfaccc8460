/*
 * Bound to the creating thread's looper. what 1 passes msg.obj as a string to downloadApk, so obj
 * must be non-null there; other codes are ignored.
 */
package com.dream.dream;

import android.os.Handler;
import android.os.Message;

// 用户首页的消息处理
class UsersMainMessageHandler extends Handler {

	// 当前的Activity
	final UsersMainActivity activity;
	
	// 构造函数
	UsersMainMessageHandler(UsersMainActivity activity) {
		super();
		this.activity = activity;
	}

	// 当接收到消息的时候
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 下载APK
			activity.downloadApk(msg.obj.toString());
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}

}
