/*
 * Closes YsbhActivity by finishing it when the attached close control is clicked.
 */
package com.dream.dream;

import android.view.View;

class YsbhCloseClickListener implements View.OnClickListener {
	final YsbhActivity activity;

	YsbhCloseClickListener(YsbhActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
