/*
 * Handles the reply to a version check from the users main screen. An empty body is ignored.
 * Status 1 opens an update dialog wired to UpdateCancelListener and UpdateOkListener, and the OK
 * listener gets the whole parsed response so it can read "data". Any other status shows an
 * "already latest" dialog, but only when showUpToDate is set. Network failures are dropped without
 * notice.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

// 版本检查的回调
class VersionCheckCallback extends RequestCallBack<String> {

	// 当前的Activity
	final UsersMainActivity activity;

	// 是否显示自己已经是最新版本了
	private final boolean showUpToDate;

	// 构造函数
	VersionCheckCallback(UsersMainActivity activity, boolean showUpToDate) {
		super();
		this.activity = activity;
		this.showUpToDate = showUpToDate;
	}

	// 访问出错时候的回调函数
	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	// 发送过程中的回调函数
	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	// 开始请求
	@Override
	public void onStart() {

	}

	// 请求成功
	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		// 解析结果
		if (!"".equals(arg0.result)) {
			System.out.println("result" + arg0.result);
			try {
				JSONObject result = new JSONObject(arg0.result);
				int resultStatus = result.getInt("status");
				if (resultStatus == 1) {
					// 显示版本更新提示
					AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
					// show() comes before setContentView so the alert_dialog layout replaces the
					// layout AlertDialog installs when first shown.
					alertDialog.show();

					// 设置标题
					alertDialog.setTitle("版本更新");

					Window window = alertDialog.getWindow();

					// 设置提示框的布局
					window.setContentView(R.layout.alert_dialog);

					// 设置提示信息
					TextView alertInfo = (TextView) window
							.findViewById(R.id.alert_message);
					alertInfo.setText("新版已经出炉了，快来更新吧！");

					// 取消按钮
					View btnCancel = window
							.findViewById(R.id.btn_cancel);
					btnCancel.setOnClickListener(new UpdateCancelListener(this,
							alertDialog));

					// 确定按钮
					View btnOK = window.findViewById(R.id.btn_ok);
					// Passing this lets the listener reach activity.handler through the callback's
					// activity field.
					btnOK.setOnClickListener(new UpdateOkListener(this, alertDialog,
							result));

				} else {
					if (showUpToDate) {
						// 显示已是最新版的提示
						AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
						alertDialog.show();

						// 设置标题
						alertDialog.setTitle("版本更新");

						Window window = alertDialog.getWindow();

						// 设置提示框的布局
						window.setContentView(R.layout.alert_dialog);

						// 设置提示信息
						TextView alertInfo = (TextView) window
								.findViewById(R.id.alert_message);
						alertInfo.setText("您的已经是最新版了哦！");

						// 取消按钮
						View btnCancel = window
								.findViewById(R.id.btn_cancel);
						btnCancel.setOnClickListener(new LatestCancelListener(this, alertDialog));

						// 确定按钮
						View btnOK = window.findViewById(R.id.btn_ok);
						btnOK.setOnClickListener(new LatestOkListener(this, alertDialog));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
