/*
 * A button listener that only dismisses the dialog it was built with; the activity reference is
 * stored alongside it, but onClick never touches it.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

// 首页取消对话框的监听函数
class MainDismissDialogListener implements View.OnClickListener {
	
	// 当前Activity
	final UsersMainActivity activity;
	
	private final AlertDialog dialog;
	
	// 构造函数
	MainDismissDialogListener(UsersMainActivity activity, AlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
