/*
 * Checks a password entered on the lock view against the current user's stored one and acts
 * according to the activity's lockMode. Mode 0 unlocks the screen; any other mode turns password
 * protection off and saves that to the local database. A mismatch shows a toast and clears the
 * drawn pattern so the user can try again.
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

class PwdInputCallback implements StringCallback {
	final WebInfoActivity activity;

	PwdInputCallback(WebInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String pwd_txt) {
		if (AppConfig.currentUser.getPwd().equals(pwd_txt)) {
			// Unlocking only hides the lock view and sets AppConfig.unlockState to 1; nothing is
			// written to the database.
			if (activity.lockMode == 0) {
				activity.pwdViewLayout.setAnimation(AnimationFactory
						.fadeAnimation(1.0f, 0.0f));
				activity.pwdViewLayout.setVisibility(View.GONE);
				activity.locusView.reset();
				AppConfig.unlockState = 1;
			} else {
				// pwd_status is cleared on the shared currentUser before saving, so memory holds
				// the new state even if db.update throws. That exception is only printed, and
				// close still runs.
				DbUtils db = DbUtils.create(activity, AppConfig.dbDir,
						"dream", AppConfig.dbVersion,
						new UserDbUpgrader());
				AppConfig.currentUser.setPwd_status(0);
				AppConfig.unlockState = 0;
				try {
					db.update(AppConfig.currentUser);
				} catch (DbException e) {
					e.printStackTrace();
				}
				db.close();
				activity.pwdViewLayout.setVisibility(View.GONE);
				// The labels switch back to offering to turn the password on.
				activity.pwdSetText.setText("开启密码");
				activity.pwdProtectText.setText("保护您的幻聊");
			}

		} else {
			Toast.makeText(activity, "密码不正确，请重新输入！", Toast.LENGTH_LONG)
					.show();
			activity.locusView.reset();
		}
	}
}
