/*
 * Holds one shared static cookie store, null until some code assigns it.
 */
package com.dream.model;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
	
	public static CookieStore cookieStore=null;
	
	
}
