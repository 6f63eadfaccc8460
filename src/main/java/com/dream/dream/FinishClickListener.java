/*
 * Closes the AboutUsActivity it was built with by calling its finish on any click.
 */
package com.dream.dream;

import android.view.View;

/**
 * 退出clickListener
 */
class FinishClickListener implements View.OnClickListener {
	final AboutUsActivity activity ;

	FinishClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
