/*
 * Hides the RelativeLayout passed at construction by setting it to GONE on click. It then draws
 * nothing and takes no layout space until made visible again.
 */
package com.dream.dream;

import android.view.View;
import android.widget.RelativeLayout;

class HideLayoutClickListener implements View.OnClickListener {
	final FriendInfoActivity activity;
	private final RelativeLayout layout;

	HideLayoutClickListener(FriendInfoActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		layout.setVisibility(RelativeLayout.GONE);
	}
}
