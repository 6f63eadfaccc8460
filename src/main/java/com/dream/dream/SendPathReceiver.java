/*
 * Imports a chat from a text file whose path arrives in a "com.dream.sendpath" broadcast. The file
 * must hold three "#"-separated parts, the middle one being two "&"-separated speaker keys, as in
 * "#A&B#A：hiB：yo". Each message becomes a UserSmsInfo appended to the activity's smsList, after
 * which the list is refreshed and scrolled to the end. When at least one message was added, the
 * whole cleaned text is also saved as a single sms_type 4 record.
 */
package com.dream.dream;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dream.config.AppConfig;
import com.dream.model.UserSmsInfo;
import com.dream.util.FileUtils;
import com.dream.util.UserDbUpgrader;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SendPathReceiver extends BroadcastReceiver {
	final WeiXinSendActivity activity;

	SendPathReceiver(WeiXinSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("WeiXinsend", "接收自定义动态注册广播消息");
		if (intent.getAction().equals("com.dream.sendpath")) {
			String currentPath = intent.getStringExtra("path");
			String extensionType = FileUtils.getFileExtension(currentPath);

			boolean updateDB = false;

			// Only the extension decides acceptance; any other type gets a "please choose a text
			// file" toast.
			if (extensionType.equals("txt") || extensionType.equals("doc")
					|| extensionType.equals("docx")) {

				// Base time for imported messages: each one adds 60000 ms, so they are spaced a
				// minute apart starting one minute from now.
				long timestamp = System.currentTimeMillis();

				String fileContent = FileUtils.readTextFile(currentPath);
				if (fileContent != "") {

					Pattern p = Pattern.compile("\\s*|\t|\r|\n"); // 去除字符串中的空字符
					Matcher m = p.matcher(fileContent);
					// Whitespace is stripped everywhere, including inside messages, so "hi there"
					// is stored as "hithere".
					fileContent = m.replaceAll("");

					// split drops trailing empty parts, so "#A&B#A：hi" gives "", "A&B" and "A：hi",
					// which is length 3; a missing or extra "#" skips the import.
					String[] rawSmsList = fileContent.split("#");

					if (rawSmsList.length == 3) {

						if (rawSmsList[1] != "") {
							String[] keyList = rawSmsList[1].split("&");

							if (keyList.length == 2) {

								// The speaker keys are quoted and match as plain text. With keys A
								// and B, "A：hiB：yoA：ok" splits into "", "hiB：yo" and "ok".
								String[] userList = rawSmsList[2].split(Pattern.quote(keyList[0]
										+ "："));

								// Splitting each piece on B's marker gives A's text first and B's
								// after, so "hiB：yo" yields "hi" and "yo". Text before the first A
								// marker, as in "B：yoA：hi", splits into "" and "yo": the empty
								// piece is skipped and "yo" counts as B's.
								for (String usersms : userList) {
									String[] smsList = usersms.split(Pattern.quote(keyList[1]
											+ "："));
									for (String subsms : smsList) {
										if (subsms.length() > 0) {

											// The chat record is created lazily, so createUserSms
											// runs only once a non-empty message is found.
											if (activity.userSmsId == 0) {
												activity.createUserSms();
											}

											UserSmsInfo usersmsModel = new UserSmsInfo();

											// Identity with the first split element marks A's text
											// as send_type 1; every later piece is send_type 2.
											if (subsms == smsList[0]) {
												usersmsModel.setSend_type(1);
											} else {
												usersmsModel.setSend_type(2);
											}

											usersmsModel.setSms_type(1);
											usersmsModel.setSms_body(subsms);
											timestamp += 60000;
											usersmsModel.setAdd_time(timestamp);
											usersmsModel
													.setUsersms_id(activity.userSmsId);
											usersmsModel.setF_userid(activity.friendUser
													.getId());
											usersmsModel
													.setF_userphoto(activity.friendUser
															.getUser_photo());
											usersmsModel
													.setT_userid(AppConfig.currentUser
															.getId());
											usersmsModel
													.setT_userphoto(AppConfig.currentUser
															.getUser_photo());

											activity.smsList.add(usersmsModel);

											if (!updateDB) {
												updateDB = true;
											}
										}
									}
								}
							}
						}
						// The refresh and scroll run whenever the file had three parts, even if no
						// message was added.
						activity.smsAdapter.refresh();
						activity.smsListView
								.setSelection(activity.smsListView.getCount() - 1);

						if (updateDB == true) {
							try {
								DbUtils db = DbUtils.create(activity,
										AppConfig.dbDir, "dream",
										AppConfig.dbVersion,
										new UserDbUpgrader());

								// WeiXinSendHandler skips sms_type 4 records when building the
								// upload body.
								UserSmsInfo newusersms = new UserSmsInfo();
								newusersms.setSend_type(1);
								newusersms.setSms_type(4);
								newusersms.setSms_body(fileContent);
								newusersms.setAdd_time(System
										.currentTimeMillis());
								newusersms.setUsersms_id(activity.userSmsId);
								newusersms.setF_userid(activity.friendUser
										.getId());
								newusersms.setF_userphoto(activity.friendUser
										.getUser_photo());
								newusersms.setT_userid(AppConfig.currentUser
										.getId());
								newusersms.setT_userphoto(AppConfig.currentUser
										.getUser_photo());

								db.save(newusersms);
								db.close();
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				Toast.makeText(activity, "请选择文本文件", Toast.LENGTH_SHORT)
						.show();
			}
		}
		context.unregisterReceiver(this);// 一旦接收到消息,则取消注册此广播接收者。
	}
}
