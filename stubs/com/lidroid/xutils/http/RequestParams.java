package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Stands in for the xUtils library's RequestParams (a small replacement written for this app):
// the body fields (String or File, in order) and headers of a request.
public class RequestParams {
	/**
	 * Body fields only; unlike xUtils, there are no query-string parameters or addHeader.
	 */
	private final List<Map.Entry<String, Object>> bodyParams = new ArrayList<Map.Entry<String, Object>>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, Object>(name, file));
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public List<Map.Entry<String, Object>> getBodyParams() {
		return bodyParams;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
