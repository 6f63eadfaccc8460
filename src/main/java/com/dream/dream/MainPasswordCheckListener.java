/*
 * Receives the password typed into MainActivity's password view and compares it with the current
 * user's stored pwd. A wrong entry shows a toast. What a match does depends on the activity's
 * pwdState, and both outcomes write AppConfig.unlockState.
 */
package com.dream.dream;

import android.view.View;
import android.widget.Toast;

import com.dream.config.AppConfig;
import com.dream.util.AnimationFactory;
import com.dream.util.UserDbUpgrader;
import com.dream.view.StringCallback;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

class MainPasswordCheckListener implements StringCallback {
	final MainActivity activity;

	MainPasswordCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String password) {
		// The stored password is the receiver of equals, so a null input counts as wrong.
		if (AppConfig.currentUser.getPwd().equals(password)) {
			// State 0 unlocks the screen; any other state turns password protection off.
			if (activity.pwdState == 0) {
				activity.pwdViewLayout.setAnimation(AnimationFactory
						.fadeAnimation(1f, 0f));
				activity.pwdViewLayout.setVisibility(View.GONE);
				activity.passwordView.clearPassword();
				// Unlock leaves unlockState at 1, while turning the password off sets it to 0.
				AppConfig.unlockState = 1;
			} else {
				// The database is opened for this one change with the shared directory, name and
				// version, and UserDbUpgrader is passed for version upgrades.
				DbUtils db = DbUtils.create(activity, AppConfig.dbDir,
						"dream", AppConfig.dbVersion, new UserDbUpgrader());
				// pwd_status 0 is set on the same in-memory user object that the update then
				// saves.
				AppConfig.currentUser.setPwd_status(0);
				AppConfig.unlockState = 0;
				try {
					// A failed update is only logged, and the UI below still shows the password as
					// off.
					db.update(AppConfig.currentUser);
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Closed on both paths, after the update either succeeds or fails.
				db.close();
				activity.pwdViewLayout.setVisibility(View.GONE);
				// The labels go back to the wording for turning the password on.
				activity.pwdSettingText.setText("开启密码");
				activity.pwdLockText.setText("保护您的幻聊");
			}
		} else {
			// A wrong entry clears the input so the user can retry.
			Toast.makeText(activity, "密码不正确，请重新输入！", Toast.LENGTH_LONG).show();
			activity.passwordView.clearPassword();
		}

	}
}
