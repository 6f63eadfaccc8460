/*
 * Cancel button handler that ends the crop activity with RESULT_CANCELED, so the caller receives a
 * cancelled result.
 */
package com.dream.image.utils;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final CropImageActivity activity;

	CancelClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
