package com.lidroid.xutils.http;

// Stands in for the xUtils library's ResponseInfo (a small replacement written for this app):
// the reply body (String) or the downloaded File.
public class ResponseInfo<T> {
	/**
	 * Unlike xUtils, holds no statusCode.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
