/*
 * Chooses the screen that follows the welcome screen. It loads the local User with user_type 1
 * into AppConfig.currentUser. If one exists it opens MainActivity; otherwise it opens
 * FriendInfoActivity with usertype 1. Either way the welcome activity is finished.
 */
package com.dream.dream;

import android.content.Intent;

import com.dream.config.AppConfig;
import com.dream.model.User;
import com.dream.util.UserDbUpgrader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

class WelcomeStartTask implements Runnable {
	final WelcomeActivity activity;

	WelcomeStartTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			DbUtils db = DbUtils.create(activity, AppConfig.dbDir, "dream",
					AppConfig.dbVersion, new UserDbUpgrader());
			// findFirst returns null when no row matches, which selects the FriendInfoActivity
			// branch.
			AppConfig.currentUser = db.findFirst(Selector.from(User.class).where("user_type",
					"=", 1));
			if (AppConfig.currentUser != null) {
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				activity.finish();
			} else {
				Intent intent = new Intent(activity, FriendInfoActivity.class);
				// The extra usertype 1 matches the user_type value the query above looks for.
				intent.putExtra("usertype", 1);
				activity.startActivity(intent);
				activity.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				activity.finish();
			}
			// If the query throws, the catch skips both the navigation and the close, so the
			// welcome screen stays open.
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
