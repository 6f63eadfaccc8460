/*
 * Opens NewInfoActivity for the clicked web item, passes the row tag's string as the "id" extra,
 * and slides the new screen in from the left.
 */
package com.dream.dream;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WebInfoItemClickListener implements AdapterView.OnItemClickListener {
	final WebInfoActivity activity;

	WebInfoItemClickListener(WebInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item id comes from the row view's tag, not from position or id, so every row needs a
		// tag.
		String webInfoId = view.getTag().toString();
		Intent intent = new Intent(activity, NewInfoActivity.class);
		intent.putExtra("id", webInfoId);
		activity.startActivity(intent);
		// This follows startActivity, so the slide applies to that transition.
		activity.overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
}
