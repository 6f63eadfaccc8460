/*
 * Handles the response to a like request for NewInfoActivity. On status 1 it toggles the side
 * menu, shows loveButton in its liked drawable and makes it unclickable, then raises the displayed
 * like count by one in red. Any other status shows the server's msg, and a request failure shows a
 * toast.
 */
package com.dream.dream;

import android.graphics.Color;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCallback extends RequestCallBack {
	final NewInfoActivity activity;
	
	LikeCallback(final NewInfoActivity activity) {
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
        		JSONObject jsonInfo = new JSONObject((String) responseInfo.result);
        		System.out.println(responseInfo.result);
        		if (jsonInfo != null)
        		{
        		    if (jsonInfo.getInt("status") == 1)
        		    {
        		    	activity.sideMenu.toggle();
        		    	activity.loveButton.setBackgroundResource(R.drawable.love_icon_dj);
        		    	// Disabling clicks keeps the same screen from sending the like a second
        		    	// time.
        		    	activity.loveButton.setClickable(false);
        		    	// The count comes from the text InfoLoadCallback set from like_num, so
        		    	// "12" becomes "13". The text must parse as a plain integer.
        		    	int count = Integer.parseInt(activity.likeText.getText().toString()) + 1;
        		    	activity.likeText.setTextColor(Color.RED);
        		    	activity.likeText.setText(count + "");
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
