package com.dream.dream;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.m;

class PullRefreshListener implements m {
	final WebInfoActivity activity;

	PullRefreshListener(WebInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(e refreshView) {
		// The label shows the abbreviated date and time of this pull and is set before the reload
		// is queued.
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// LoadTask waits before reloading, so the new label appears first.
		new LoadTask(activity).execute();
	}
}
