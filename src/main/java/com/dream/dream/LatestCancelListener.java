/*
 * Closes the "already up to date" dialog when its cancel button is clicked; the version-check
 * callback is stored, but onClick reads only the dialog.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

// 已是最新版对话框的取消事件
class LatestCancelListener implements View.OnClickListener {
	
	// 版本检查的回调
	final VersionCheckCallback callback;
	
	// 当前的弹出框
	private final AlertDialog  dialog;
	
	// 构造函数
	LatestCancelListener(VersionCheckCallback callback, AlertDialog  dialog){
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
