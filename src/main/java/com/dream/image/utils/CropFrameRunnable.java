/*
 * Runs on the handler's thread to build the initial crop frame and redraw the image view, then
 * activates the crop area if it is the only one.
 */
package com.dream.image.utils;

class CropFrameRunnable implements Runnable {
	final CropFrameHelper helper;

	CropFrameRunnable(CropFrameHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.computeCropFrame();

		// Invalidate
		helper.activity.imageView.invalidate();

		// Activate first crop area
		if (helper.activity.imageView.cropAreas.size() == 1) {
			helper.activity.cropArea = (CropArea) helper.activity.imageView.cropAreas.get(0);
			helper.activity.cropArea.setActive(true);
		}
	}
}
