/*
 * Opens the full-screen image viewer on the tapped picture message. The row view's tag holds its
 * UserSmsInfo. For type 2 messages, imageIndexMap turns the message id into a pager page. The
 * viewer slides in only once imagePager exists.
 */
package com.dream.dream;

import android.view.View;
import android.widget.AdapterView;

import com.dream.model.UserSmsInfo;
import com.dream.util.AnimationFactory;

class WeiXinItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final WeiXinSendActivity activity;

	WeiXinItemClickListener(WeiXinSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View viewCell, int index,
			long elemId) {
		UserSmsInfo sms = (UserSmsInfo) viewCell.getTag();
		if (sms.getSms_type() == 2) {
			// Unboxing a missing entry throws, so every picture message shown in the list needs a
			// mapping in imageIndexMap.
			int pos = (Integer) activity.imageIndexMap.get(sms.getId());
			if (activity.imagePager != null) {
				activity.imagePager.setCurrentItem(pos);
				activity.imageLookLayout.setAnimation(AnimationFactory
						.slideAnimation(1f, 0f));
				activity.imageLookLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
