/*
 * Done button handler that hands control to the crop activity's onDoneClicked.
 */
package com.dream.image.utils;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
	final CropImageActivity activity;

	DoneClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onDoneClicked();
	}
}
