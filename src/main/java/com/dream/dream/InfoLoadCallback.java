/*
 * Fills NewInfoActivity from the detail response. On status 1 it sets the view, like and comment
 * counts and the photo, and builds CommentListAdapter over the comment array. It also splits
 * chat_body into UserSmsInfo messages for CommentAdapter and collects the image messages into
 * dataList and dataMap for a new SafeViewPager. jsonArray, commentListAdapter and the text views
 * are shared with CommentCallback and LikeCallback, which update them later.
 */
package com.dream.dream;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.dream.adapter.CommentAdapter;
import com.dream.adapter.CommentListAdapter;
import com.dream.adapter.ImagePagerAdapter;
import com.dream.config.AppConfig;
import com.dream.model.UserSmsInfo;
import com.dream.view.SafeViewPager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class InfoLoadCallback extends RequestCallBack {
	final NewInfoActivity activity;
	
	InfoLoadCallback(final NewInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(activity, "获取信息失败！", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		System.out.println(responseInfo.result);
        if (responseInfo.result != "") {
        	try 
        	{
        		JSONObject jsonInfo = new JSONObject((String) responseInfo.result);
        		if (jsonInfo != null)
        		{
        			if (jsonInfo.getInt("status") == 1)
        			{
        				// The chat list is replaced on each successful load, so a repeated load
        				// does not duplicate messages.
        				activity.chatList = new ArrayList<UserSmsInfo>();
        				JSONObject json = jsonInfo.getJSONObject("chatinfo");
        				// This array object is kept on the activity; CommentCallback later appends
        				// new comments to it.
        				activity.jsonArray = jsonInfo.getJSONArray("comment");
        				String url = json.getString("imgurl");
        				String nickName = json.getString("nick_name");
        				String userPhoto = json.getString("user_photo");
        				String chatBody = json.getString("chat_body");
        				// addTime is used only as a base: each parsed message gets a stamp 60
        				// higher than the previous one.
        				long addTime = json.getLong("add_time");
        				String chatPhoto = json.getString("chat_photo");
        				String chatUserName = json.getString("chat_username");
        				String bchatPhoto = json.getString("bchat_photo");
        				String bChatUserName = json.getString("bchat_username");
        					activity.seeText.setText(json.getString("see_num"));
        					activity.likeText.setText(json.getString("like_num"));
        					activity.commentText.setText(json.getString("com_num"));
        					BitmapUtils bitmapUtils = new BitmapUtils(activity);
        					bitmapUtils.display(activity.userPhoto, AppConfig.serverHost + userPhoto);
        					if (url != "") {
        						
        						// The adapter wraps activity.jsonArray directly rather than a
        						// copy.
        						activity.commentListAdapter = new CommentListAdapter(activity, activity.jsonArray);
        						activity.commentList.setAdapter(activity.commentListAdapter);
        					}
        					activity.nameText.setText(chatUserName);
        					new BitmapUtils(activity).display(activity.userPhoto, AppConfig.serverHost + chatPhoto);
        					// chat_body holds "#<sender>&<receiver>#<messages>", each message prefixed by its speaker and a full-width colon
        					String[] s1 = chatBody.split("#");
        					// s2[0] is the sender and s2[1] the receiver. A body without two '#'
        					// sections and an '&' throws ArrayIndexOutOfBoundsException, which is
        					// caught below like a parse error. The names are quoted, so they match
        					// as plain text.
        					String[] s2 = s1[1].split("&");
        					// Splitting on the sender tag gives pieces that start with the
        					// sender's text. For a message section of "A：hiB：yoA：ok" with sender A
        					// and receiver B, the pieces are "", "hiB：yo" and "ok".
        					String[] s3 = s1[2].split(Pattern.quote(s2[0] + "："));
        					
        					for (String part : s3) {
        						// Within a piece, index 0 is the text before any receiver tag and
        						// later indexes are the receiver's messages. "hiB：yo" gives "hi"
        						// then "yo", while "" gives a single empty string, which is
        						// skipped.
        						String[] s4 = part.split(Pattern.quote(s2[1] + "："));

        						for (int i = 0, length = s4.length; i < length; i++) {
        							if (s4[i].length() > 0) {
        								UserSmsInfo model = new UserSmsInfo();
        								// send_type 1 with chatPhoto applies only when the sender
        								// name is exactly "dreamt" and the text precedes any
        								// receiver tag. Every other message gets send_type 2 with
        								// bchatPhoto.
        								if (s2[0].equals("dreamt") && i == 0) {
        									model.setSend_type(1);
        									model.setT_userphoto(AppConfig.serverHost + chatPhoto);
        								} else {
        									model.setSend_type(2);
        									model.setF_userphoto(AppConfig.serverHost + bchatPhoto);
        								}
        								// A message containing "smsscreen" is taken as an image
        								// path and prefixed with serverHost (sms_type 2). Anything
        								// else is plain text (sms_type 1).
        								if (s4[i].indexOf("smsscreen") == -1) {
        									model.setSms_type(1);
        									model.setSms_body(s4[i]);
        								} else {
        									model.setSms_type(2);
        									model.setSms_body(AppConfig.serverHost + s4[i]);
        								}
        								// The increment comes before the assignment, so with
        								// add_time 1000 the first message gets 1060 and the second
        								// gets 1120.
        								addTime = addTime + 60;
        								model.setAdd_time(addTime);
        								activity.chatList.add(model);
        							}
        						}
        					}
        					
        					activity.contentAdapter = new CommentAdapter(activity, activity.chatList);
        					activity.contentList.setAdapter(activity.contentAdapter);
        					
        					activity.dataList = new ArrayList<String>();
        						activity.dataMap = new HashMap<Integer, Integer>();
        						
        						// maps the position in the chat list to the index of its image
        						int k = 0, n = 0;
        						// For messages of types 1, 2, 1, 2, dataList holds the two image
        						// bodies and dataMap is {1→0, 3→1}.
        						for (UserSmsInfo sms : activity.chatList) {
        							if (sms.getSms_type() == 2) {
        								activity.dataList.add(sms.getSms_body());
        								activity.dataMap.put(k, n);
        								n++;
        							}
        							k++;
        						}
        						
        						LinearLayout mainLayout = (LinearLayout) activity.findViewById(R.id.imagelook_ll2);
        						// The pager is created here and appended to imagelook_ll2 after
        						// the image list is complete.
        						activity.imagePager = new SafeViewPager(activity);
        						mainLayout.addView(activity.imagePager);
        						activity.imageAdapter = new ImagePagerAdapter(activity.dataList);
        						activity.imagePager.setAdapter(activity.imageAdapter);
        			}
        		}
        	} 
        	catch (JSONException | ArrayIndexOutOfBoundsException e) 
        	{
        		// Fields set before a parse error or a malformed chat_body keep their new values.
        		// The error is only logged.
        		e.printStackTrace();
        	}
        }
	}

}
