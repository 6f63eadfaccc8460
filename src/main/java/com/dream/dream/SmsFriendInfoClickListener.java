/*
 * Opens FriendInfoActivity from the SMS screen without extras; unlike the main-screen version, it
 * keeps the default activity transition.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;

// 信息界面打开好友信息的事件监听函数
class SmsFriendInfoClickListener implements View.OnClickListener {

	// 当前Activity
	final UsersSmsActivity activity;

	// 构造函数
	SmsFriendInfoClickListener(UsersSmsActivity activity) {
		super();
		this.activity = activity;
	}

	// 当单击的时候
	@Override
	public void onClick(View v) {
		
		// 定义一个 Intent 对象， 参数为起始包名及目标包名
		Intent it = new Intent(activity, FriendInfoActivity.class);

		// 通过 Intent 对象启动另外一个Activity
		activity.startActivity(it);

	}

}
