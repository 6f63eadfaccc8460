/*
 * Handler task that centres the image if it is unzoomed, then counts down the latch that
 * InitCropRunnable is waiting on.
 */
package com.dream.image.utils;

import java.util.concurrent.CountDownLatch;

class ScaleLatchRunnable implements Runnable {
	final InitCropRunnable initTask;
	private final CountDownLatch latch;

	ScaleLatchRunnable(InitCropRunnable initCropRunnable,
			CountDownLatch countDownLatch) {
		this.initTask = initCropRunnable;
		this.latch = countDownLatch;
	}

	@Override
	public void run() {
		if (initTask.activity.imageView.getScale() == 1) {
			initTask.activity.imageView.center(true, true);
		}
		// Counting down last ensures the waiting thread resumes only after centring is done.
		this.latch.countDown();
	}
}
