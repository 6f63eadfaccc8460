/*
 * Carries one cropped bitmap to CropImageActivity.saveBitmap, so the save can be posted to the
 * activity's handler and run on a later main-thread turn.
 */
package com.dream.image.utils;

import android.graphics.Bitmap;

class SaveBitmapRunnable implements Runnable {
	final CropImageActivity activity;

	private final Bitmap bitmap;

	SaveBitmapRunnable(CropImageActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Passes the held bitmap to the activity's saveBitmap.
		this.activity.saveBitmap(this.bitmap);
	}
}
