/*
 * Each click opens WebInfoActivity's sliding menu if it is closed and closes it if it is open.
 */
package com.dream.dream;

import android.view.View;

// 网页界面操作滑动菜单的监听函数
class MenuButtonClickListener implements View.OnClickListener {

	final WebInfoActivity activity;
	
	// 构造函数
	MenuButtonClickListener(WebInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}

}
