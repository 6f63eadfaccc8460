/*
 * Click handler that closes NewInfoActivity by calling its finish().
 */
package com.dream.dream;

import android.view.View;

class NewInfoBackClickListener implements View.OnClickListener {
	final NewInfoActivity activity;
	
	NewInfoBackClickListener(final NewInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
