/*
 * Closes FkActivity by finishing it when the attached close control is clicked.
 */
package com.dream.dream;

import android.view.View;

class FkCloseClickListener implements View.OnClickListener {
	final FkActivity activity;

	FkCloseClickListener(FkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
