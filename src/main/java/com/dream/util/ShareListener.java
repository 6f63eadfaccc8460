/*
 * Callback for Frontia social share results that only writes debug logs under the tag "Test". A
 * failure logs its error code but not errMsg.
 */
package com.dream.util;

import android.util.Log;

import com.baidu.frontia.api.FrontiaSocialShareListener;

public class ShareListener implements FrontiaSocialShareListener{
	@Override
	public void onSuccess() {
		   Log.d("Test", "share success");
	}

	@Override
	public void onFailure(int errCode, String errMsg) {
		Log.d("Test", "share errCode "+errCode);
	}

	@Override
	public void onCancel() {
		Log.d("Test", "cancel ");
	}
};
