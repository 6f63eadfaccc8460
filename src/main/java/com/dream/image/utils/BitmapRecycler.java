/*
 * Single-method callback; the implementer decides what happens to each released bitmap.
 */
package com.dream.image.utils;

import android.graphics.Bitmap;

/**
 * Receives each bitmap a ZoomableImageView stops showing.
 */
interface BitmapRecycler {
	void onBitmapReleased(Bitmap bitmap);
}
