/*
 * Handles a pull-down on the web info list. It stamps the header with the current date and time,
 * then starts a LoadTask, which waits four seconds, resets paging to page 0 and reloads the list
 * from scratch before ending the refresh.
 */
package com.dream.dream;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final WebInfoActivity activity;

	PullRefreshListener(WebInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// FORMAT_ABBREV_ALL shortens month and weekday names in the label.
		String label = DateUtils.formatDateTime(
				activity.getApplicationContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		new LoadTask(activity).execute();
	}
}
