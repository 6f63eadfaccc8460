/*
 * The click does not send the like itself. It queues a message on uiHandler, whose what-1 case
 * calls sendLike, so the request starts from that handler's message loop.
 */
package com.dream.dream;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dream.util.NetworkUtils;

/**
 * Posts what=1 to the activity's uiHandler when a network is available. Otherwise it only shows a
 * toast.
 */
class LikeClickListener implements View.OnClickListener {
	final NewInfoActivity activity;
	
	LikeClickListener(final NewInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext()))
        {
			
			// what=1 is the only code UiHandler maps to sendLike.
			Message msg = new Message();
            msg.what = 1;
            activity.uiHandler.sendMessage(msg);
        }
        else
        {
        	// Without a network, the toast asks the user to turn it on, and no message is queued.
        	Toast.makeText(activity, "请您开启网络！", Toast.LENGTH_LONG).show();
        }
	}

}
