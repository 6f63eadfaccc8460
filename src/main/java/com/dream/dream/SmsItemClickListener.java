/*
 * Opens WeiXinSendActivity for a tapped SMS row, passing the row's user id as the "userid" extra
 * and fading between the screens.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 短信项目事件监听
class SmsItemClickListener implements AdapterView.OnItemClickListener {

	// 当前的Activity类
	final UsersSmsActivity activity;

	// 构造函数
	SmsItemClickListener(UsersSmsActivity activity) {
		super();
		this.activity = activity;
	}

	// 当点击时触发函数
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 根据用户ID来识别用户
		int user_id = (Integer)arg1.getTag();
		if (user_id>0) {
			// 定义一个 Intent 对象， 参数为起始包名及目标包名
			Intent it = new Intent(activity, WeiXinSendActivity.class);
			
			//设置传过去的用户ID
			it.putExtra("userid", user_id);

			// 通过 Intent 对象启动另外一个Activity
			activity.startActivity(it);

			// 定义 Activity 切换时候的动画
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

}
