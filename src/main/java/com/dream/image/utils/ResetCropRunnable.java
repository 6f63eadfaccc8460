/*
 * Clears the crop image view before recycling the bitmap, so the view no longer refers to it when
 * it is recycled.
 */
package com.dream.image.utils;

import android.graphics.Bitmap;

class ResetCropRunnable implements Runnable {
	final CropImageActivity activity;

	private final Bitmap bitmap;

	ResetCropRunnable(CropImageActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.imageView.clear();
		bitmap.recycle();
	}
}
