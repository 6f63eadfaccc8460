/*
 * Collapses the chat input area on click. It restores the edit box's wxo background and hides
 * moreView, faceContainer and btnContainer together, so none is left open.
 */
package com.dream.dream;

import android.view.View;

class ResetViewClickListener implements View.OnClickListener {
	final WeiXinSendActivity activity;

	ResetViewClickListener(WeiXinSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.editTextLayout.setBackgroundResource(R.drawable.wxo);
		activity.moreView.setVisibility(View.GONE);
		activity.faceContainer.setVisibility(View.GONE);
		activity.btnContainer.setVisibility(View.GONE);
	}
}
