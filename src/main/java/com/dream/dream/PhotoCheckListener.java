/*
 * Reacts to the photo checkbox on the upload panel. previewFlag records the choice for
 * WeiXinSendHandler, and the preview icon switches between the user's stored photo and a copy
 * blended by ImageUtils.blendWithBackground.
 */
package com.dream.dream;

import android.graphics.BitmapFactory;
import android.widget.CompoundButton;

import com.dream.config.AppConfig;
import com.dream.util.ImageUtils;

class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ShowPanelClickListener parent;

	PhotoCheckListener(ShowPanelClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (isChecked) {
			parent.activity.previewFlag = 1;
			// The photo file is decoded again on each toggle. Mode 1 matches the blend used for
			// the user's own photo at upload; the friend's photo uses mode 2.
			parent.activity.imageIcon
					.setImageBitmap(ImageUtils.blendWithBackground(
							BitmapFactory.decodeFile(AppConfig.currentUser
									.getUser_photo()), parent.activity, 1));
		} else {
			parent.activity.previewFlag = 0;
			// When unchecked, the icon shows the file as decoded, as in the panel's first setup in
			// ShowPanelClickListener.
			parent.activity.imageIcon.setImageBitmap(BitmapFactory
					.decodeFile(AppConfig.currentUser.getUser_photo()));
		}
	}
}
