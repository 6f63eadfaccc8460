package com.lidroid.xutils.exception;

// Stands in for the xUtils library's HttpException (a small replacement written for this app):
// a failed request or a reply that is not 2xx.
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
