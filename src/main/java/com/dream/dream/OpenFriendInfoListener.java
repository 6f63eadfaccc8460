/*
 * On click, opens FriendInfoActivity from the users main screen with no extras. It then replaces
 * the default activity switch with the platform fade-in and fade-out animations, which must be set
 * right after startActivity to apply.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;

// 打开好友信息的监听函数
class OpenFriendInfoListener implements View.OnClickListener {

	final UsersMainActivity activity;
	
	// 构造函数
	OpenFriendInfoListener(UsersMainActivity activity) {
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

		// 定义 Activity 切换时候的动画
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
