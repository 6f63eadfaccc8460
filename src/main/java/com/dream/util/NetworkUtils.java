/*
 * Static checks for a connected active network and for mounted external storage, plus maskName,
 * which replaces all but the first keep characters of a name with asterisks.
 */
package com.dream.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Network and storage checks, and the name masking used by the chat preview and upload.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and a missing active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Keeps the first keep characters of the name and puts a * for each of the others, so
	 * "小明明" with keep 1 becomes "小**".
	 */
	public static String maskName(String name, int keep) {
		// A null name, or one no longer than keep, is returned unchanged. keep 0 masks every
		// character, so "abcd" becomes "****". A negative keep makes substring throw.
		if (name == null || name.length() <= keep) {
			return name;
		}
		StringBuilder masked = new StringBuilder(name.substring(0, keep));
		for (int i = keep; i < name.length(); i++) {
			masked.append('*');
		}
		return masked.toString();
	}
}
