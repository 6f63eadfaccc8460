package com.dream.image.utils;

import android.graphics.Rect;
import android.graphics.RectF;

class CropFrameHelper {
	final CropImageActivity activity;

	CropFrameHelper(CropImageActivity cropImageActivity) {
		this.activity = cropImageActivity;
	}

	/**
	 * Compute initial crop area.
	 */
	final void computeCropFrame() {
		// Without a bitmap no area is added, so CropFrameRunnable activates nothing.
		if (activity.bitmapHolder != null) {

			int width = activity.bitmapHolder.getDisplayWidth();
			int height = activity.bitmapHolder.getDisplayHeight();

			// Make a crop area
			CropArea cropArea = new CropArea(activity.imageView);

			// Determine max size
			Rect r = new Rect(0, 0, width, height);
			// Starts with a square at 4/5 of the shorter side; for a 1000x600 image, 600 * 4 / 5 =
			// 480.
			int cropWidth = Math.min(width, height) * 4 / 5;
			int cropHeight = cropWidth;

			// Handle aspect ratio
			if (activity.aspectX != 0 && activity.aspectY != 0) {

				if (activity.aspectX > activity.aspectY) {
					// Width is kept and height shrinks; aspect 4:3 gives 480 * 3 / 4 = 360. Equal
					// aspects leave the square as it is.
					cropHeight = cropWidth * activity.aspectY / activity.aspectX;
				} else {
					cropWidth = cropHeight * activity.aspectX / activity.aspectY;
				}
			}

			// Initialize area
			float x = (width - cropWidth) / 2;
			float y = (height - cropHeight) / 2;
			RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
			// The aspect is fixed only when both aspect values are non-zero.
			cropArea.init(activity.imageView.getUnrotatedMatrix(), // current
																	// matrix
					r, // image rect
					cropRect, // crop rect
					activity.aspectX != 0 && activity.aspectY != 0 // fixed aspect
					);

			activity.imageView.addCropArea(cropArea);
		}
	}

	public void postCropFrame() {
		// add the crop frame to the view on the handler's thread
		activity.handler.post(new CropFrameRunnable(this));

	}
}
