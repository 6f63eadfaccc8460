/*
 * Handles a tap on a user list row in the main screen. It first looks up the local user whose
 * user_type is 1. If there is none, the tap opens FriendInfoActivity with usertype 1; otherwise it
 * opens WeiXinSendActivity for the User stored on the tapped row.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dream.config.AppConfig;
import com.dream.model.User;
import com.dream.util.UserDbUpgrader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

// 项目点击事件
class UserItemClickListener implements AdapterView.OnItemClickListener {

	// 当前的Activity
	final UsersMainActivity activity;
	
	// 构造函数
	UserItemClickListener(UsersMainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		User currentUser = null;

		// 打开数据库
		DbUtils db = DbUtils.create(activity, AppConfig.dbDir, "dream",
				AppConfig.dbVersion, new UserDbUpgrader());
		
		// 获得当前用户信息
		try {
			// A query error is logged and leaves currentUser null, so it follows the same path as
			// having no such user.
			currentUser = db
					.findFirst(Selector.from(User.class).where("user_type", "=", 1));
		} catch (DbException e1) {
			e1.printStackTrace();
		}

		Intent intent = new Intent();

		if (currentUser == null) {
			intent.setClass(activity, FriendInfoActivity.class);
			intent.putExtra("usertype", 1);
		} else {
			// The row's tag must be a User; its id, not its user_id, is sent as the "userid"
			// extra.
			User user = (User) arg1.getTag();
			if (user != null) {
				intent.setClass(activity, WeiXinSendActivity.class);
				intent.putExtra("userid", user.getId());
			}
		}
		activity.startActivity(intent);

		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
