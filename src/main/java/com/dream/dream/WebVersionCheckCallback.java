/*
 * Handles the version-check reply on the web info screen. An empty body is ignored. Status 1 opens
 * an update dialog wired to WebUpdateCancelListener and WebUpdateOkListener, the latter holding
 * the parsed response. Any other status always shows the "already latest" dialog, since this
 * callback has no flag to suppress it. Network failures are dropped without notice.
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
class WebVersionCheckCallback extends RequestCallBack<String> {

	// 当前的Activity
	final WebInfoActivity activity;

	// 构造函数
	WebVersionCheckCallback(WebInfoActivity activity) {
		super();
		this.activity = activity;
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
					// show() runs before setContentView so the custom alert_dialog layout replaces
					// the one AlertDialog installs when first shown.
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
					btnCancel.setOnClickListener(new WebUpdateCancelListener(this,
							alertDialog));

					// 确定按钮
					View btnOK = window.findViewById(R.id.btn_ok);
					// The listener keeps this callback so it can reach activity.handler later, and
					// keeps the parsed result so it can read "data".
					btnOK.setOnClickListener(new WebUpdateOkListener(this, alertDialog,
							result));

				} else {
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
					btnCancel.setOnClickListener(new WebLatestCancelListener(this,
							alertDialog));

					// 确定按钮
					View btnOK = window.findViewById(R.id.btn_ok);
					btnOK.setOnClickListener(new WebLatestOkListener(this,
							alertDialog));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
