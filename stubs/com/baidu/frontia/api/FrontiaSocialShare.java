// Stand-in for the Frontia share service: show() hands the content to Android's share chooser.
package com.baidu.frontia.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FrontiaSocialShare {

	public enum FrontiaTheme {
		LIGHT, DARK
	}

	private Context context;
	private final Map<String, String> clientIds = new HashMap<String, String>();
	private final Map<String, String> clientNames = new HashMap<String, String>();

	public void setContext(Context context) {
		this.context = context;
	}

	public void setClientId(String mediaType, String clientId) {
		clientIds.put(mediaType, clientId);
	}

	public void setClientName(String mediaType, String clientName) {
		clientNames.put(mediaType, clientName);
	}

	/**
	 * Ignores parent and theme, and calls onSuccess once Android's chooser opens, whereas Frontia
	 * shows its own share panel and reports the finished share.
	 */
	public void show(View parent, FrontiaSocialShareContent content, FrontiaTheme theme,
			FrontiaSocialShareListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_SUBJECT, content.title);
		send.putExtra(Intent.EXTRA_TEXT, content.content + " " + content.linkUrl);
		if (content.imageUri != null) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, content.imageUri);
		} else {
			send.setType("text/plain");
		}
		try {
			context.startActivity(Intent.createChooser(send, content.title));
			listener.onSuccess();
		} catch (ActivityNotFoundException e) {
			listener.onFailure(-1, e.getMessage());
		}
	}
}
