/*
 * Click handler that hides one RelativeLayout chosen by MainActivity; onClick never reads the
 * activity reference it keeps.
 */
package com.dream.dream;

import android.view.View;
import android.widget.RelativeLayout;

class MainHideLayoutClickListener implements View.OnClickListener {
	final MainActivity activity;

	private final RelativeLayout layout;

	MainHideLayoutClickListener(MainActivity activity,
			RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Hides the layout given at construction, not the clicked view.
		layout.setVisibility(View.GONE);

	}
}
