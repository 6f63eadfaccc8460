/*
 * Handles the confirm button of the web update dialog: it closes the dialog and, when the response
 * holds a non-empty "data" string, sends that string as a message with what 1. The message goes to
 * the handler of the WebInfoActivity reached through the callback.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

// 更新确定事件
class WebUpdateOkListener implements View.OnClickListener {

	// 版本检查的回调
	final WebVersionCheckCallback callback;

	// 当前的弹出框
	private final AlertDialog dialog;

	// 当前JSON结果
	private final JSONObject json;

	// 构造函数
	WebUpdateOkListener(WebVersionCheckCallback callback, AlertDialog dialog,
			JSONObject json) {
		super();
		this.callback = callback;
		this.dialog = dialog;
		this.json = json;
	}

	// 当单击的时候
	@Override
	public void onClick(View v) {
		// 对话框隐藏
		dialog.dismiss();

		try {
			// 获得数据
			if (json.getString("data") != null
					&& !json.getString("data").isEmpty()) {
				// 将数据传给主界面处理
				Message messageMain = new Message();
				messageMain.what = 1;
				messageMain.obj = json.getString("data");
				callback.activity.handler.sendMessage(messageMain);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
