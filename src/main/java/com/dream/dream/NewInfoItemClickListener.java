/*
 * Opens the image viewer of a NewInfoActivity at the tapped picture: only rows whose UserSmsInfo
 * tag has sms_type 2 react, and the viewer slides in on that page.
 */
package com.dream.dream;

import android.view.View;
import android.widget.AdapterView;

import com.dream.model.UserSmsInfo;
import com.dream.util.AnimationFactory;

/**
 *图片点击item
 */
class NewInfoItemClickListener implements AdapterView.OnItemClickListener {
	final NewInfoActivity activity ;

	NewInfoItemClickListener(NewInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		UserSmsInfo userSmsInfo = (UserSmsInfo)view.getTag();
		if(userSmsInfo.getSms_type() == 2) {
			// dataMap turns the list position into that image's page in imagePager, so every image
			// row needs an entry.
			int imageIndex = (Integer)activity.dataMap.get(position);
			System.out.println("il"+imageIndex);
			// Nothing opens when imagePager is null.
			if(activity.imagePager != null) {
				activity.imagePager.setCurrentItem(imageIndex);
				activity.imageLookLayout.setAnimation(AnimationFactory.slideAnimation(1.0f,0.0f));
				activity.imageLookLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
