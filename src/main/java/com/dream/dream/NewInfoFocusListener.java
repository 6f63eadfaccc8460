/*
 * Focus handler that sets NewInfoActivity's editLayout background to drawable wxo while the
 * watched view has focus, and to wxp once it loses focus.
 */
package com.dream.dream;

import android.view.View;

class NewInfoFocusListener implements View.OnFocusChangeListener {
	final NewInfoActivity activity;
	
	NewInfoFocusListener(final NewInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			activity.editLayout.setBackgroundResource(R.drawable.wxo);
		}
		else
		{
			activity.editLayout.setBackgroundResource(R.drawable.wxp);
		}
	}

}
