/*
 * On each timer run, resets the view, then requests a redraw via postInvalidate.
 */
package com.dream.view;

import java.util.TimerTask;

class PostInvalidateTask extends TimerTask {
	
	final LocusPassWordView view;
	
	PostInvalidateTask(LocusPassWordView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.reset();
		this.view.postInvalidate();
	}

}
