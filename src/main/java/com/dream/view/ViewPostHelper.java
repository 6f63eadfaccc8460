/*
 * Posts a task to the view: at the next animation frame on Jelly Bean and later, otherwise after a
 * 16 ms delay.
 */
package com.dream.view;

import android.os.Build;
import android.view.View;

/**
 * 视图投递助手
 * 
 */
public class ViewPostHelper {

	/**
	 * 兼容性的延后动作投递
	 * 
	 * @param view
	 *            被投递的视图
	 * @param task
	 *            投递任务,投递到视图后，任务将在UI线程执行
	 */
	public static void postCompat(View view, Runnable task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.postOnAnimation(task);
		} else {
			view.postDelayed(task, 16);
		}
	}
}
