/*
 * Swaps the background of WeiXinSendActivity's editTextLayout as focus changes. It uses drawable
 * wxo while the view has focus and wxp after focus is lost.
 */
package com.dream.dream;

import android.view.View;

class FocusBackgroundListener implements View.OnFocusChangeListener {
	final WeiXinSendActivity activity;

	FocusBackgroundListener(WeiXinSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.editTextLayout
					.setBackgroundResource(R.drawable.wxo);
		} else {
			activity.editTextLayout
					.setBackgroundResource(R.drawable.wxp);
		}
	}

}
