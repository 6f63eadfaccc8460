/*
 * Submits the text typed in FkActivity as feedback. Empty text brings up an error dialog. If there
 * is no current user, or the user_id is not above zero, the user is sent to UserLoginActivity.
 * Otherwise the text and user_id are POSTed to AppConfig.addFeedbackUrl, and FeedbackCallback
 * handles the reply.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

class FeedbackSubmitListener implements View.OnClickListener {
	final FkActivity activity;

	FeedbackSubmitListener(FkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		String content = activity.contentEdit.getText().toString();
		if (content.length() > 0) {
			if (AppConfig.currentUser != null
					&& AppConfig.currentUser.getUser_id() > 0) {
				RequestParams params = new RequestParams();
				// The numeric id is sent as a string body parameter, built by concatenating it
				// with an empty string.
				params.addBodyParameter("user_id", ""
						+ AppConfig.currentUser.getUser_id());
				params.addBodyParameter("content", content);
				HttpUtils http = new HttpUtils();
				// Sets the cache expiry of this HttpUtils instance to 1000 ms before sending.
				http.configCurrentHttpCacheExpiry(1000);
				http.send(HttpMethod.POST, AppConfig.addFeedbackUrl, params,
						new FeedbackCallback(this));
			} else {
				Intent intent = new Intent(activity, UserLoginActivity.class);
				activity.startActivity(intent);
			}
		} else {

			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setCancelable(true);
			alertDialog.show();
			alertDialog.getWindow().setContentView(R.layout.alert_error);
			TextView messageText = (TextView) alertDialog.getWindow()
					.findViewById(R.id.loading_tv);
			messageText.setText("反馈内容不能为空哦");
		}
	}

}
