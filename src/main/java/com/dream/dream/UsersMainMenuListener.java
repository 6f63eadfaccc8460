/*
 * Each click opens the users home screen's sliding menu if it is closed and closes it if it is
 * open.
 */
package com.dream.dream;

import android.view.View;

// 用户首页操作滑动菜单的监听器
class UsersMainMenuListener implements View.OnClickListener {
	
	// 当前界面
	final UsersMainActivity activity;
	
	// 构造函数
	UsersMainMenuListener(UsersMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}

}
