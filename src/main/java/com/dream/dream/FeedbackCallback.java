/*
 * Handles the server reply to the feedback post sent by FeedbackSubmitListener and shows the
 * outcome in an alert dialog on that listener's activity. On failure it shows the library's error
 * text. On success it parses the body as JSON and picks one of two fixed messages from the status
 * field.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackCallback extends RequestCallBack {
	final FeedbackSubmitListener feedbackListener;

	FeedbackCallback(FeedbackSubmitListener feedbackListener) {
		this.feedbackListener = feedbackListener;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				feedbackListener.activity).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		// The custom layout is set only after show(), once the dialog's window exists; its
		// loading_tv view receives the message.
		alertDialog.getWindow().setContentView(R.layout.alert_error);
		TextView messageText = (TextView) alertDialog.getWindow()
				.findViewById(R.id.loading_tv);
		messageText.setText(arg1);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(ResponseInfo response) {
		System.out.println(response.result);
		try {
			JSONObject result = new JSONObject((String) response.result);
			String message = "";
			// Only status 1 counts as accepted, and any other number gives the failure text. A
			// missing status or a non-JSON body ends in the catch, and no dialog is shown.
			if (result.getInt("status") == 1) {
				message = "我们将会尽快处理";
			} else {
				message = "反馈失败";
			}
			AlertDialog alertDialog = new AlertDialog.Builder(
					feedbackListener.activity).create();
			alertDialog.setCancelable(true);
			alertDialog.show();
			alertDialog.getWindow().setContentView(R.layout.alert_error);
			TextView messageText = (TextView) alertDialog.getWindow()
					.findViewById(R.id.loading_tv);
			messageText.setText(message);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
