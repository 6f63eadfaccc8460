package com.lidroid.xutils.exception;

// Stands in for the xUtils library's DbException (a small replacement written for this app):
// wraps an SQL or reflection error of DbUtils.
public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
