/*
 * Click handler that closes UserLoginActivity by calling its finish().
 */
package com.dream.dream;

import android.view.View;

class UserLoginBackClickListener implements View.OnClickListener {
	final UserLoginActivity activity;
	
	UserLoginBackClickListener(final UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
