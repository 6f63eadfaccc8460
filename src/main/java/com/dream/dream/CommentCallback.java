package com.dream.dream;

import android.widget.Toast;

import com.dream.config.AppConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the xUtils response to a comment submission for NewInfoActivity. On status 1 it builds a
 * comment from the current user and the edit box text, appends it to the activity's jsonArray,
 * refreshes commentListAdapter, returns the side menu to its content and clears the input. Any
 * other status shows the server's msg, and a request failure shows a toast.
 */
class CommentCallback extends RequestCallBack {
	final NewInfoActivity activity;
	
	CommentCallback(final NewInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(activity, "提交信息失败！", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		
        if (responseInfo.result != "") {
        	try 
        	{
        		// The result is treated as a JSON string. A parse error or a missing status key is
        		// only printed.
        		JSONObject jsonInfo = new JSONObject((String) responseInfo.result);
        		System.out.println(responseInfo.result);
        		if (jsonInfo != null)
        		{
        			if (jsonInfo.getInt("status") == 1)
        			{
        				Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
        				JSONObject json = new JSONObject();
        				json.put("user_id", AppConfig.currentUser.getUser_id());
        				json.put("user_photo", AppConfig.currentUser.getUser_photo());
        				json.put("nick_name", AppConfig.currentUser.getNick_name());
        				// The content is read from the edit box before it is cleared below, so
        				// this read must stay ahead of setText("").
        				json.put("content", activity.editText.getText().toString());
        				System.out.println(activity.editText.getText().toString());
        				// The locally added entry gets chat_id 0 and an add_time in milliseconds
        				// from the device clock.
        				json.put("chat_id", 0);
        				json.put("add_time", System.currentTimeMillis());
        				// CommentListAdapter was built over this same jsonArray by
        				// InfoLoadCallback, so the appended entry appears after refresh().
        				activity.jsonArray.put(json);
        				activity.commentListAdapter.refresh();
        				activity.sideMenu.showContent(true);
        				activity.editText.setText("");
        			}
        			else
        			{
        				Toast.makeText(activity, "" + jsonInfo.getString("msg"), Toast.LENGTH_LONG).show();
        			}
        		}
        	} 
        	catch (JSONException e) 
        	{
        		e.printStackTrace();
        	}
        }
	}

}
