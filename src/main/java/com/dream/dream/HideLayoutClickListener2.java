package com.dream.dream;

import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutClickListener2 implements View.OnClickListener {
	final MainActivity activity;

	private final RelativeLayout layout;

	HideLayoutClickListener2(MainActivity activity2,
			RelativeLayout feedbackLayout) {
		activity = activity2;
		layout = feedbackLayout;
	}

	@Override
	public void onClick(View v) {
		// Hides the layout given at construction, not the clicked view.
		layout.setVisibility(View.GONE);

	}
}
