/*
 * Handles MainActivity's version-check response. A non-empty body first saves the app as type 1
 * when the activity's defaultFlag is "1", and is then parsed as JSON. Status 1 opens the update
 * dialog; any other status opens a latest-version dialog, but only when notifyIfLatest is set.
 * Failure, progress and start do nothing, so a failed check shows nothing.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.widget.TextView;

import com.dream.config.AppConfig;
import com.dream.util.UserDbUpgrader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MainVersionCheckCallback extends RequestCallBack {
	final MainActivity activity;

	private final boolean notifyIfLatest;

	MainVersionCheckCallback(MainActivity activity, boolean notify) {
		this.activity = activity;
		this.notifyIfLatest = notify;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	@Override
	public void onLoading(long arg0, long arg1, boolean arg2) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(ResponseInfo response) {
		Object data = response.result;
		try {
			// result is compared as an Object, and the cast below assumes the body is a String.
			if (!"".equals(data)) {
				// The save runs before the JSON is read, so it also happens when the body is not
				// valid JSON.
				if (activity.defaultFlag.equals("1")) {
					try {
						DbUtils db = DbUtils.create(activity,
								AppConfig.dbDir, "dream",
								AppConfig.dbVersion, new UserDbUpgrader());
						activity.app.setApp_type(1);
						db.save(activity.app);
						db.close();
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				JSONObject result = new JSONObject((String) response.result);
				// A missing status makes getInt throw JSONException, which is printed below, and
				// no dialog opens.
				if (result.getInt("status") == 1) {
					AlertDialog msgDialog = new AlertDialog.Builder(activity)
							.create();
					// show() comes before setContentView because AlertDialog builds its own window
					// content when it is shown, and content set earlier would be replaced.
					msgDialog.show();
					msgDialog.setTitle("版本更新");
					msgDialog.getWindow().setContentView(R.layout.alert_dialog);

					TextView msgTextView = (TextView) msgDialog.getWindow()
							.findViewById(R.id.alert_message);
					msgTextView.setText("新版已经出炉了，快来更新吧！");

					msgDialog.getWindow().findViewById(R.id.btn_cancel)
							.setOnClickListener(new MainUpdateCancelListener(this, msgDialog));
					// The parsed response goes to the confirm listener together with the dialog.
					msgDialog.getWindow().findViewById(R.id.btn_ok)
							.setOnClickListener(new UpdateConfirmListener(this, msgDialog, result));
				} else {
					// With notifyIfLatest false, a response with any status other than 1 shows
					// nothing.
					if (notifyIfLatest) {
						AlertDialog msgDialog = new AlertDialog.Builder(
								activity).create();
						msgDialog.show();
						msgDialog.setTitle("版本更新");
						msgDialog.getWindow().setContentView(
								R.layout.alert_dialog);

						TextView msgTextView = (TextView) msgDialog.getWindow()
								.findViewById(R.id.alert_message);
						msgTextView.setText("您的已经是最新版了哦！");

						msgDialog.getWindow().findViewById(R.id.btn_cancel)
								.setOnClickListener(new CancelDismissListener(this, msgDialog));
						msgDialog.getWindow().findViewById(R.id.btn_ok)
								.setOnClickListener(new OkDismissListener(this, msgDialog));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
