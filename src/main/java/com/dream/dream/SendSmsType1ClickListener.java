/*
 * Sends the selected photo as a picture message (sms_type 2) with send type 1, and does nothing
 * unless a photo path is set. If userSmsId is still 0, it first creates the conversation header
 * through createUserSms. It then saves the message, appends it to the list and the image pager,
 * and records its pager index by id. Finally it scrolls to the end and hides the photo chooser.
 * imageIndexMap must stay aligned with imageUrls, because DeleteMessageListener and
 * WeiXinItemClickListener both rely on it.
 */
package com.dream.dream;

import android.view.View;
import android.widget.ImageView;

import com.dream.config.AppConfig;
import com.dream.model.UserSmsInfo;
import com.dream.util.AnimationFactory;
import com.dream.util.UserDbUpgrader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

class SendSmsType1ClickListener implements View.OnClickListener{
	final WeiXinSendActivity activity;

	private final ImageView blackIcon;
	private final ImageView glueIcon;

	SendSmsType1ClickListener(WeiXinSendActivity activity,
		ImageView glueIcon, ImageView blackIcon) {
		this.activity = activity;
		this.glueIcon = glueIcon;
		this.blackIcon = blackIcon;
	}
	
	@Override
	public void onClick(View cell) {
		if (activity.photoPath != "" && activity.photoPath != null) {
			//进行创建短信头
			if (activity.userSmsId == 0) {
				activity.createUserSms();
			}
			// Re-checked after createUserSms: if userSmsId is still not above zero, nothing is
			// saved.
			if (activity.userSmsId > 0) {
				activity.sendType = 1;
				DbUtils db = DbUtils.create(activity, AppConfig.dbDir,
						"dream", AppConfig.dbVersion, new UserDbUpgrader());
				UserSmsInfo sms = new UserSmsInfo();
				sms.setUsersms_id(activity.userSmsId);
				sms.setF_userid(activity.friendUser.getId());
				sms.setF_userphoto(activity.friendUser.getUser_photo());
				sms.setT_userid(AppConfig.currentUser.getId());
				sms.setT_userphoto(AppConfig.currentUser.getUser_photo());
				sms.setSms_body(activity.photoPath);
				sms.setSms_type(2);
				sms.setSend_type(activity.sendType);
				sms.setAdd_time(System.currentTimeMillis());
				int nid = 0;
				try {
					db.save(sms);

					// Reads back the row with the highest id and takes it as the one just saved.
					// If the save or the read fails, nid stays 0.
					UserSmsInfo rsms = db.findFirst(Selector.from(
							UserSmsInfo.class).orderBy("id", true));
					nid = rsms.getId();
				} catch (DbException e) {
					e.printStackTrace();
				}

				db.close();

				// 更新列表
				sms.setId(nid);
				activity.smsList.add(sms);
				activity.smsAdapter.refresh();

				// 更新列表图片
				activity.imageUrls.add(activity.photoPath);
				activity.imageAdapter.refresh();

				// The new image is last in imageUrls, so its page is size minus one; the third
				// picture, for example, gets page 2.
				activity.imageIndexMap.put(nid, activity.imageUrls.size() - 1);

				// 滚动屏幕
				activity.smsListView.setSelection(activity.smsListView
						.getCount() - 1);

				// The chooser slides out and is set to GONE. Clearing photoPath makes a repeated
				// click send nothing until another photo is chosen.
				activity.photoSelectLayout.setAnimation(AnimationFactory
						.slideAnimation(0f, 1f));
				activity.photoSelectLayout.setVisibility(View.GONE);
				activity.photoPath = "";

				glueIcon.setBackgroundResource(R.drawable.usersend_selector_glue);
				blackIcon.setBackgroundResource(R.drawable.usersend_selector_black);
				
				// Here menu 4 gets the glue style and menu 3 the black style;
				// SendSmsType2ClickListener assigns them the other way round.
				activity.userMenu4Image.setBackgroundResource(R.drawable.usersend_selector_glue);
				activity.userMenu3Image.setBackgroundResource(R.drawable.usersend_selector_black);
			}
		}
	}

}
