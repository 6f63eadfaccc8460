package com.dream.view;

import android.view.View;

/**
 * Runs a task on the view's next animation frame (API 16 and up).
 */
class UpdateCallback {

	static void postOnAnimation(View view, Runnable task) {
		view.postOnAnimation(task);
	}
}
