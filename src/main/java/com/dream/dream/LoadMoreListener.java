/*
 * Pages the web info list forward when its last row comes into view. While the activity's loaded
 * flag is clear, it bumps page and appends the next page; otherwise it shows a toast saying this
 * is the last page.
 */
package com.dream.dream;

import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final WebInfoActivity activity;

	LoadMoreListener(WebInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		// loaded is set by WebInfoRequestCallback once a page returns no data, and LoadTask clears
		// it again after a pull-to-refresh.
		if (!activity.loaded) {
			activity.page += 1;
			activity.loadPage(false);
		} else {
			Toast.makeText(activity, "最后一页了！", Toast.LENGTH_SHORT).show();
		}
	}
}
