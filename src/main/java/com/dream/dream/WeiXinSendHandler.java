/*
 * Main-thread handler behind the chat editor screen. Code 1 rebuilds the chat list with a
 * FilteredSmsChatAdapter from the current flags and keyword, then closes the loading dialog, and
 * code 3 hides the ad container. Code 2 uploads the chat: with a logged-in user, messages, a chat
 * id and an allowed keyword, it posts a screenshot, the encoded message text, attached images,
 * photos and names to addChatUrl, and SendRequestCallback reports the result. Without a user, it
 * opens the login screen instead.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.adapter.FilteredSmsChatAdapter;
import com.dream.config.AppConfig;
import com.dream.model.UserSmsInfo;
import com.dream.util.ImageUtils;
import com.dream.util.NetworkUtils;
import com.dream.util.ScreenshotUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

class WeiXinSendHandler extends Handler {
	final WeiXinSendActivity activity;

	WeiXinSendHandler(WeiXinSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The adapter takes the flags and keyword as they are now, so a later checkbox change
			// needs another code 1 message before it shows here.
			FilteredSmsChatAdapter fAdapter = new FilteredSmsChatAdapter(
					activity, activity.smsList, activity.previewFlag,
					activity.nameFlag, activity.keywordEdit.getText()
							.toString());
			System.out.println(activity.keywordEdit.getText()
					.toString());

			// 设置的适配器
			activity.smsListView.setAdapter(fAdapter);
			activity.loadingDialog.dismiss();

			break;
		case 2:
			// A user_id above 0 counts as logged in; a null user or id 0 leads to
			// UserLoginActivity.
			if (AppConfig.currentUser != null
					&& AppConfig.currentUser.getUser_id() > 0) {
				final AlertDialog rDialog = new AlertDialog.Builder(
						activity).create();
				// The user cannot dismiss the dialog until SendRequestCallback makes it
				// cancelable.
				rDialog.setCancelable(false);
				rDialog.show();
				// 注意：设置Content视图必须在show之后
				rDialog.getWindow().setContentView(
						R.layout.alert_loading);
				final TextView cTextView = (TextView) rDialog
						.getWindow().findViewById(R.id.loading_tv);

				ImageView mLoading = (ImageView) rDialog
						.getWindow().findViewById(R.id.loading_iv);
				mLoading.setImageResource(R.drawable.loading_4);
				boolean keywordAllowed = true;

				String gjc_txt = activity.keywordEdit.getText()
						.toString();
				// Keywords holding "*", "dreamt" or "dreamf" are rejected; "dreamt" and "dreamf"
				// are the speaker markers written into sms_body below.
				if (gjc_txt != "") {
					if (gjc_txt.indexOf("*") != -1
							|| gjc_txt.indexOf("dreamt") != -1
							|| gjc_txt.indexOf("dreamf") != -1) {
						keywordAllowed = false;
						Toast.makeText(activity,
								"关键词中不能包含*，dreamt，dreamf",
								Toast.LENGTH_LONG).show();
					}

				}
				// If any condition fails, including a rejected keyword, the "write a few lines
				// first" toast is shown.
				if (activity.smsList.size() > 0 && activity.userSmsId > 0
						&& keywordAllowed) {
					// The count handed to captureListView is the list size capped at 3: 2 messages
					// give 2, and 5 give 3.
					int maxImgSize = 3;
					if (activity.smsList.size() < 3) {
						maxImgSize = activity.smsList.size();
					}
					String screenPath = ScreenshotUtils
							.captureListView(activity.smsListView,
									maxImgSize, null);
					RequestParams params = new RequestParams();
					params.addBodyParameter("user_id", String
							.valueOf(AppConfig.currentUser
									.getUser_id()));

					params.addBodyParameter("smspic", new File(
							screenPath));

					params.addBodyParameter("usersmsid",
							String.valueOf(activity.userSmsId));
					params.addBodyParameter("gjc", gjc_txt);

					// sms_body uses the "#keys#text" layout that SendPathReceiver parses, with
					// fixed keys dreamt and dreamf. A sent "hi", a received "yo" and a received
					// image become "#dreamt&dreamf#dreamt：hidreamf：yodreamf：cw0".
					String sendSms = "#dreamt&dreamf#";
					int imgIndex = 0;
					for (UserSmsInfo usersmsModel : (List<UserSmsInfo>) activity.smsList) {
						// Type 1 text goes in as is, and type 4 summaries are skipped. Of the
						// other types, only type 2 is added, as a "cw" placeholder numbered like
						// its imgurlN file part, whose path comes from sms_body.
						if (usersmsModel.getSms_type() == 1) {
							if (usersmsModel.getSend_type() == 1) {
								sendSms += "dreamt：";
							} else {
								sendSms += "dreamf：";
							}
							sendSms += usersmsModel.getSms_body();
						} else if (usersmsModel.getSms_type() != 4) {
							if (usersmsModel.getSms_type() == 2) {
								if (usersmsModel.getSend_type() == 1) {
									sendSms += "dreamt：";
								} else {
									sendSms += "dreamf：";
								}
								sendSms += "cw" + imgIndex;
								params.addBodyParameter("imgurl" + imgIndex,
										new File(usersmsModel.getSms_body()));
								imgIndex++;
							}
						}
					}
					// picsize is the number of imgurl parts added, which are numbered 0 to picsize
					// - 1.
					params.addBodyParameter("picsize",
							String.valueOf(imgIndex));
					String userphotost = AppConfig.currentUser
							.getUser_photo();
					String userphotosf = activity.friendUser
							.getUser_photo();
					// With blending on, both photos are blended (mode 1 for the user, 2 for the
					// friend) and saved under storageDir/screen/, and the saved files are uploaded
					// instead of the originals.
					if (activity.previewFlag == 1) {
						userphotost = ImageUtils
								.saveBitmapToDir(
										AppConfig.storageDir + "/screen/",
										ImageUtils
												.blendWithBackground(
														BitmapFactory
																.decodeFile(AppConfig.currentUser
																		.getUser_photo()),
														activity, 1));
						userphotosf = ImageUtils
								.saveBitmapToDir(
										AppConfig.storageDir + "/screen/",
										ImageUtils
												.blendWithBackground(
														BitmapFactory
																.decodeFile(activity.friendUser
																		.getUser_photo()),
														activity, 2));
					}
					params.addBodyParameter("userphotot", new File(
							userphotost));
					params.addBodyParameter("userphotof", new File(
							userphotosf));

					// nameFlag 1 masks both names with maskName mode 1, as in the
					// NickCheckListener preview.
					if (activity.nameFlag == 1) {
						params.addBodyParameter("usernamet",
								NetworkUtils.maskName(
										AppConfig.currentUser
												.getNick_name(), 1));
						params.addBodyParameter("usernamef",
								NetworkUtils.maskName(
										activity.friendUser
												.getNick_name(), 1));
					} else {
						params.addBodyParameter("usernamet",
								AppConfig.currentUser.getNick_name());
						params.addBodyParameter("usernamef",
								activity.friendUser.getNick_name());
					}

					params.addBodyParameter("sms_body", sendSms);
					HttpUtils http = new HttpUtils();
					http.send(HttpRequest.HttpMethod.POST,
							AppConfig.addChatUrl, params,
							new SendRequestCallback(this,
									cTextView, rDialog));
				} else {
					// A custom toast inflated from toast_main, with its text set on con_tv.
					Toast toast = new Toast(activity.getApplicationContext());
					View layout = activity.getLayoutInflater().inflate(
							R.layout.toast_main,
							(ViewGroup) activity.findViewById(R.id.toast_ll));

					TextView textView = (TextView) layout
							.findViewById(R.id.con_tv);
					textView.setText("先写几句，在上传吧！");
					toast.setView(layout);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}
			} else {
				Intent intent = new Intent(activity,
						UserLoginActivity.class);
				activity.startActivity(intent);
				activity.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
			}

			break;
		case 3:
			activity.adContainer.setVisibility(View.GONE);
		}
		// Every code, including unknown ones, still reaches the base handler.
		super.handleMessage(msg);
	}
}
