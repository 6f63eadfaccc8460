package com.dream.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that keeps track of whether it is being displayed or cached.
 * When the drawable is no longer being displayed or cached, {@link Bitmap#recycle()} will be called on this drawable's bitmap.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
	private int cacheRefCount;

	private int displayRefCount;

	private boolean hasBeenDisplayed;

	/**
	 * Notify the drawable that the displayed state has changed. Internally a count is kept so that the drawable knows when it is no longer being displayed.
	 * 
	 * @param displaying
	 *            Whether or not the drawable is currently being displayed.
	 */
	public void setDisplaying(boolean displaying) {
		synchronized (this) {
			if (displaying) {
				// Both displaying and not-displaying calls change displayRefCount only, so calls
				// must come in matched pairs.
				displayRefCount++;
				hasBeenDisplayed = true;
			} else {
				displayRefCount--;
			}
		}

		// Check to see if recycle() can be called
		checkState();
	}

	private synchronized boolean hasValidBitmap() {
		Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * Checks the state of this drawable to determine if it should recycle its cached bitmap (in the BitmapDrawable superclass).
	 */
	private synchronized void checkState() {
		// If the drawable cache and display ref counts = 0, and this drawable
		// has been displayed, then recycle
		if (displayRefCount <= 0 && cacheRefCount <= 0 && hasBeenDisplayed
				&& hasValidBitmap()) {
			// hasValidBitmap guards against recycling the same bitmap twice.
			getBitmap().recycle();
		}
	}

}
