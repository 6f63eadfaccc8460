/*
 * Closes the web screen's update-available dialog without starting a download; onClick reads only
 * the dialog, not the callback.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

// 更新取消事件
class WebUpdateCancelListener implements View.OnClickListener {

	// 版本检查的回调
	final WebVersionCheckCallback callback;

	// 当前的弹出框
	private final AlertDialog dialog;

	// 构造函数
	WebUpdateCancelListener(WebVersionCheckCallback callback, AlertDialog dialog) {
		super();
		this.callback = callback;
		this.dialog = dialog;
	}

	// 当单击的时候
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
