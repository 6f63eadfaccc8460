/*
 * Checks a pattern password entered on the users main screen against the current user's stored
 * password. On a match in mode 0 it unlocks: the password layer fades out and unlockState becomes
 * 1. On a match in any other mode it turns password protection off, saving pwd_status 0 to the
 * database and relabelling the switch. A mismatch shows a toast and clears the pattern for another
 * try.
 */
package com.dream.dream;

import android.view.View;
import android.widget.Toast;

import com.dream.config.AppConfig;
import com.dream.util.AnimationFactory;
import com.dream.view.StringCallback;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.dream.util.UserDbUpgrader;

// 用户验证密码的回调
class PasswordCheckListener implements StringCallback {
	
	// 当前的Activity
	final UsersMainActivity activity;
	
	// 构造函数
	PasswordCheckListener(UsersMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResult(String password) {
		if (AppConfig.currentUser.getPwd().equals(password)) {
			// Mode 0 unlocks for this session only, and nothing is written to the database in this
			// branch.
			if (activity.mode == 0) {
				activity.pwdLayout.setAnimation(AnimationFactory.fadeAnimation(
						1, 0));
				activity.pwdLayout.setVisibility(View.GONE);

				activity.locusView.clearPassword();
				
				AppConfig.unlockState = 1;

			} else {
				// 打开数据库
				DbUtils db = DbUtils.create(activity, AppConfig.dbDir,
						"dream", AppConfig.dbVersion, new UserDbUpgrader());
				
				// 更新信息
				AppConfig.currentUser.setPwd_status(0);
				
				AppConfig.unlockState = 0;
				
				//更新数据
				try {
					db.update(AppConfig.currentUser);
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				//关闭数据库
				db.close();
				
				//隐藏界面
				activity.pwdLayout.setVisibility(View.GONE);
				activity.pwdSwitchView.setText("开启密码");
				activity.pwdStatusView.setText("保护您的幻聊");

			}
		} else {
			Toast.makeText(activity, "密码不正确，请重新输入！", Toast.LENGTH_LONG).show();
			activity.locusView.clearPassword();
		}
	}

}
