/*
 * Handles one web info page request. With replace true, it builds a new adapter around the
 * returned JSON array, as on first load and after a pull-to-refresh; with false, it appends the
 * items to the existing array for paging. A successful response with an empty data array sets the
 * activity's loaded flag, which stops LoadMoreListener from requesting further pages.
 */
package com.dream.dream;

import android.view.View;

import com.dream.adapter.WebInfoAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WebInfoRequestCallback extends RequestCallBack {
	final WebInfoActivity activity;
	
	private final boolean replace;
	
	WebInfoRequestCallback(WebInfoActivity activity, boolean replace) {
		this.activity = activity;
		this.replace = replace;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		// The loading icon stays visible next to the failure text, which suggests a pull-down
		// refresh.
		activity.loadingAnimation.stop();
		activity.loadingText.setText("获取信息失败，下拉刷新吧");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
		activity.loadingAnimation.start();
		activity.loadingText.setText("拼命加载中");
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// The loading indicator is hidden before parsing, so it disappears even when the body is
		// empty or not valid JSON.
		activity.loadingAnimation.stop();
		activity.loadingIcon.setVisibility(View.GONE);
		activity.loadingText.setVisibility(View.GONE);

		System.out.println(responseInfo.result);
		// An empty body changes nothing else, and a status other than 1 is ignored as well.
		if (!"".equals(responseInfo.result)) {
			try {

				JSONObject responseData = new JSONObject(
						(String) responseInfo.result);

				if (responseData != null) {

					int status = responseData.getInt("status");

					if (status == 1) {

						JSONArray new_item = responseData
								.getJSONArray("data");

						int new_size = new_item.length();

						// Example: page 3 returns [], so new_size is 0 and loaded becomes true;
						// the next time the last row shows, LoadMoreListener only shows its toast.
						if (new_size > 0) {

							if (replace) {
								activity.items = new_item;
								activity.webInfoAdapter = new WebInfoAdapter(
										activity, activity.items);
								activity.pullRefreshList
										.setAdapter(activity.webInfoAdapter);

							} else {
								// Appending relies on webInfoAdapter having been built by an earlier
								// replace load.
								for (int i = 0; i < new_size; i++) {
									activity.items.put(new_item.get(i));
								}
							}
							activity.webInfoAdapter.refresh();

						} else {
							activity.loaded = true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
