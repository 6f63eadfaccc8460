package com.dream.image.utils;

import android.graphics.Bitmap;

class BitmapRecycleCallback implements PasswordCompleteListener {
	final CropImageActivity activity;

	BitmapRecycleCallback(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		// The bitmap cannot be drawn after this call.
		bitmap.recycle();
		System.gc();
	}
}
