package com.lidroid.xutils.http.client;

// Stands in for the xUtils library's HttpRequest (a small replacement written for this app):
// only its HttpMethod names are used.
public class HttpRequest {

	public enum HttpMethod {
		/**
		 * Only two; xUtils has more.
		 */
		GET, POST
	}
}
