/*
 * Click handler for UserLoginActivity that fades the password layout in from transparent to
 * opaque, makes it visible and clears the activity's pwd.
 */
package com.dream.dream;

import android.view.View;

import com.dream.util.AnimationFactory;

class LoginClickListener implements View.OnClickListener {
	final UserLoginActivity activity;
	
	LoginClickListener(final UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pwdLayout.setAnimation(AnimationFactory.fadeAnimation(0F, 1F));
		 activity.pwdLayout.setVisibility(View.VISIBLE);
		 activity.pwd=null;
	}

}
