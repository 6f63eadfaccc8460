// Stand-in for the Baidu Frontia share service: init keeps the context and key, and hands out
// the authorization and the share object.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {

	private static Context context;
	private static String apiKey;

	public static boolean init(Context ctx, String key) {
		context = ctx;
		apiKey = key;
		return true;
	}

	public static FrontiaAuthorization getAuthorization() {
		return new FrontiaAuthorization();
	}

	public static FrontiaSocialShare getSocialShare() {
		return new FrontiaSocialShare();
	}
}
