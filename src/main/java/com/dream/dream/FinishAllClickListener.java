/*
 * Click handler that asks the shared ActivityStack singleton to finish all the activities it
 * tracks.
 */
package com.dream.dream;

import android.view.View;

class FinishAllClickListener implements View.OnClickListener {
	final MainActivity activity;

	FinishAllClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityStack.getInstance().finishAll();
	}
}
