/*
 * Runs off the handler's thread: it posts a ScaleLatchRunnable, blocks until that task has run,
 * then posts creation of the crop frame.
 */
package com.dream.image.utils;

import java.util.concurrent.CountDownLatch;

class InitCropRunnable implements Runnable {
	final CropImageActivity activity;

	InitCropRunnable(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Wait for scale
		CountDownLatch signal = new CountDownLatch(1);
		activity.handler.post(new ScaleLatchRunnable(this, signal));
		try {
			// Running this on the handler's own thread would block forever, because the posted
			// task could never run.
			signal.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

		// Create crop frame
		new CropFrameHelper(activity).postCropFrame();

	}
}
