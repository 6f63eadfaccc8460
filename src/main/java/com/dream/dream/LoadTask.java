package com.dream.dream;

import android.os.AsyncTask;

class LoadTask extends AsyncTask<Void, Void, String[]> {
	final WebInfoActivity activity;

	LoadTask(WebInfoActivity activity) {
		this.activity = activity;
	}
	
	protected void postResult(String[] result) {
		// Runs on the UI thread once the four-second wait has ended; the refresh starts paging anew.
		activity.page = 0;
		activity.loaded = false;
		activity.loadPage(true);
		activity.pullRefreshList.onRefreshComplete();
		super.onPostExecute(result);
	}

	protected String[] fetchData(Void... params) {
		try {
			// Sleeps four seconds off the UI thread; an interrupt just ends the wait early.
			Thread.sleep(4000);
		} catch (InterruptedException e) {
		}
		return null;
	}

	@Override
	protected String[] doInBackground(Void... params) {
		return fetchData(params);
	}

	@Override
	protected void onPostExecute(String[] result) {
		postResult(result);
	}
}
