/*
 * Handles the server reply to a registration request sent from the login screen. A status of 1
 * with a positive user_id writes that id onto the local row with user_type 1. It then copies the
 * entered name and password into the current user with pwd_status 1, saves the record and closes
 * the screen. A status of -2 means the name is taken. Each parsed outcome, and any transport
 * failure, is shown in the alert_error dialog.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.Window;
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

// 用户注册的回调
class RegisterCallback extends RequestCallBack<String> {

	// 当前的Activity
	final UserLoginActivity activity;

	// 构造函数
	RegisterCallback(UserLoginActivity activity) {
		super();
		this.activity = activity;
	}

	// 访问出错时候的回调函数
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// 显示的错误提示
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alert_error);
		TextView alertInfo = (TextView) window.findViewById(R.id.loading_tv);
		alertInfo.setText(arg1);
		System.out.println(arg1);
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
		int success = 0;
		String noticeStr = "";
		try {
			JSONObject result = new JSONObject(arg0.result);
			System.out.println("data" + arg0.result);
			int resultStatus = result.getInt("status");
			if (resultStatus == 1) {
				// user_id comes back as a string and is parsed to an int; a value of 0 or below
				// takes the failure branch below.
				int user_id = Integer.parseInt(result.getString("user_id"));
				if (user_id > 0) {
					
					// 打开数据库
					DbUtils db = DbUtils.create(activity, AppConfig.dbDir,
							"dream", AppConfig.dbVersion,
							new UserDbUpgrader());
					
					// 更新本地的用户ID
					db.execNonQuery("update com_dream_model_User set user_id="
							+ user_id + " where user_type=1");

					// 更新信息
					AppConfig.currentUser.setUser_name(activity.username);
					AppConfig.currentUser.setPwd(activity.pwd);
					AppConfig.currentUser.setPwd_status(1);
					AppConfig.currentUser.setUser_id(user_id);
					
					//将记录更新
					try {
						// A failed update is only logged, so the dialog still reports success and
						// the screen still closes.
						db.update(AppConfig.currentUser);
					} catch (DbException e) {
						e.printStackTrace();
					}
					
					//关闭数据库
					db.close();

					AppConfig.currentUser.setUser_id(user_id);

					noticeStr = "用户注册成功！";
					success = 1;
					
				} else {
					noticeStr = "用户注册失败！";
				}
			} else if (resultStatus == -2) {
				noticeStr = "用户名已经存在哦！";
			} else {
				noticeStr = "用户注册失败，请重新提交！";
			}

			// 显示结果提示
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.setCancelable(true);
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.alert_error);
			TextView alertInfo = (TextView) window.findViewById(R.id.loading_tv);
			alertInfo.setText(noticeStr);
			
			// Only a confirmed registration finishes the activity; in every other case the user
			// stays on the form to resubmit.
			if (success == 1) {
				activity.finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
