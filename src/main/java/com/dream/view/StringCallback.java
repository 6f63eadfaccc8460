/*
 * Callback interface that receives a single string result through onResult.
 */
package com.dream.view;

public interface StringCallback {
	void onResult(String value);
}
