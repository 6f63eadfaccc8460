/*
 * Bitmap release callback that recycles each released bitmap and then asks the runtime for a
 * garbage collection.
 */
package com.dream.image.utils;

import android.graphics.Bitmap;

class BitmapRecycleCallback implements BitmapRecycler {
	final CropImageActivity activity;

	BitmapRecycleCallback(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapReleased(Bitmap bitmap) {
		bitmap.recycle();
		System.gc();
	}
}
