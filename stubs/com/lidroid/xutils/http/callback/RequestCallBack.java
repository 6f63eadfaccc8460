package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

// Stands in for the xUtils library's RequestCallBack (a small replacement written for this app).
// HttpUtils calls every method on the main thread.
public abstract class RequestCallBack<T> {

	/**
	 * Unlike xUtils, there is no onCancelled callback here.
	 */
	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
