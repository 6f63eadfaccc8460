/*
 * Sets a password in two steps on the login screen: the first non-empty pattern is stored in
 * activity.pwd, and the second must equal it. After a match the layer fades out and the pattern is
 * shown on pwdButton. An empty pattern is ignored. A mismatch keeps the first entry, so the user
 * only has to redo the confirmation.
 */
package com.dream.dream;

import android.view.View;

import com.dream.util.AnimationFactory;
import com.dream.view.StringCallback;

// 用户设置密码的回调
class PasswordSetListener implements StringCallback {

	// 当前的Activity
	final UserLoginActivity activity;

	// 构造函数
	PasswordSetListener(UserLoginActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(String password) {
		if (password.length() > 0) {
			String noticeStr = "";
				
			// 如果已经输入过一次密码了
			if (activity.pwd != null) {
				
				// 如果两次设置的密码一致
				if (activity.pwd.equals(password)) {
					activity.locusView.clearPassword();
					noticeStr = "密码设置成功";
					activity.pwdLayout.setAnimation(AnimationFactory
							.fadeAnimation(1, 0));
					activity.pwdLayout.setVisibility(View.GONE);
					activity.pwdButton.setText(password);
				} else {
					noticeStr = "两次密码不一致，请重输！";
					activity.locusView.clearPassword();
				}
			} else {
				activity.pwd = password;
				noticeStr = "密码输入正确,请再次设置密码!";
				activity.locusView.clearPassword();
			}
			activity.pwdNoticeView.setText(noticeStr);
		}
	}

}
