/*
 * Finishes every activity registered in ActivityStack, which includes WebInfoActivity if it was
 * added.
 */
package com.dream.dream;

import android.view.View;

// 网页界面退出应用的监听函数
class WebInfoExitListener implements View.OnClickListener {

	// 当前的Activity
	final WebInfoActivity activity;
	
	// 构造函数
	WebInfoExitListener(WebInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityStack.getInstance().finishAll();
	}

}
