/*
 * Receives the result of the chat upload posted by WeiXinSendHandler and reports it in the loading
 * dialog's text view. The dialog starts non-cancelable, and both the failure and the
 * parsed-success paths make it cancelable. Only a JSON response with status 1 also slides the
 * upload panel away.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dream.util.AnimationFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class SendRequestCallback extends RequestCallBack {
	final WeiXinSendHandler owner;

	private final AlertDialog dialog;
	
	private final TextView statusView;

	SendRequestCallback(WeiXinSendHandler owner, TextView statusView, AlertDialog dialog) {
		this.owner = owner;
		this.statusView = statusView;
		this.dialog = dialog;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		statusView.setText("上传失败");
		dialog.setCancelable(true);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		System.out.println(responseInfo.result);
		try {

			JSONObject responseData = new JSONObject(
					(String) responseInfo.result);

			// Any status other than 1 keeps this failure text.
			String cText = "上传失败";
			int status = responseData.getInt("status");
			if (status == 1) {
				cText = "上传成功";
				// slideAnimation(0, 1) reverses the (1, 0) slide ShowPanelClickListener used to
				// bring the panel in.
				owner.activity.upSmsLayout
						.setAnimation(AnimationFactory.slideAnimation(
								0.0f, 1.0f));
				owner.activity.upSmsLayout.setVisibility(View.GONE);
			} 
			statusView.setText(cText);
			dialog.setCancelable(true);// 可以用“返回键”取消
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that does not parse as JSON closes the dialog outright instead of showing a
			// status.
			dialog.dismiss();
		}
	}
}
