package com.dream.image.utils;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
	final CropImageActivity activity;

	DoneClickListener(CropImageActivity activity2) {
		activity = activity2;
	}

	@Override
	public void onClick(View v) {
		// All done handling lives in the activity.
		activity.onDoneClicked();
	}
}
