/*
 * Click handler that sends the edit box text through NewInfoActivity.sendComment when a network is
 * available. Without a network it shows a toast asking the user to enable it.
 */
package com.dream.dream;

import android.view.View;
import android.widget.Toast;

import com.dream.util.NetworkUtils;

class SendCommentClickListener implements View.OnClickListener {
	final NewInfoActivity activity;
	
	SendCommentClickListener(final NewInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
	    {
			String content = activity.editText.getText().toString();
			// Only zero-length text is skipped, with no message; whitespace-only text is still
			// sent.
			if(content.length() > 0)
			{
				activity.sendComment(content);
			}
	    }
	    else
	    {
	    	Toast.makeText(activity, "请您开启网络！", Toast.LENGTH_LONG).show();
	    }
	}

}
