/*
 * Finishes every activity registered in ActivityStack, which includes UsersMainActivity if it was
 * added.
 */
package com.dream.dream;

import android.view.View;

// 退出应用的监听函数
class UsersMainExitListener implements View.OnClickListener {
	
	// 当前的Activity类
	final UsersMainActivity activity;
	
	// 构造函数
	UsersMainExitListener(UsersMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityStack.getInstance().finishAll();
	}

}
