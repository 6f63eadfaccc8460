/*
 * Reacts to the nickname checkbox on the upload panel by recording the choice in the activity's
 * nameFlag and updating the example title to match. WeiXinSendHandler later reads nameFlag to
 * choose which names to upload.
 */
package com.dream.dream;

import android.widget.CompoundButton;

import com.dream.config.AppConfig;
import com.dream.util.NetworkUtils;

class NickCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShowPanelClickListener parent;

	NickCheckListener(ShowPanelClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			parent.activity.nameFlag = 1;
			// When checked, the preview shows the nick after NetworkUtils.maskName with mode 1,
			// the same call used for the uploaded usernamet and usernamef.
			parent.activity.titleText.setText("例："
					+ NetworkUtils.maskName(
							AppConfig.currentUser.getNick_name(), 1));
		} else {
			parent.activity.nameFlag = 0;
			parent.activity.titleText.setText("例："
					+ AppConfig.currentUser.getNick_name());
		}
	}
}
