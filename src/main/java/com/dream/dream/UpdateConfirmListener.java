/*
 * Confirms an update offered by the version check. It closes the dialog and, when the server JSON
 * carries a non-empty data field, sends that field as a Message with what 1 to MainActivity's
 * downloadHandler to start the download.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateConfirmListener implements View.OnClickListener {
	final MainVersionCheckCallback versionCallback;
	private final AlertDialog msgDialog;
	private final JSONObject result;

	UpdateConfirmListener(MainVersionCheckCallback versionCallback, AlertDialog msgDialog, JSONObject result) {
		this.versionCallback = versionCallback;
		this.msgDialog = msgDialog;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		msgDialog.dismiss();
		try {
			// getString throws JSONException when data is absent, so a missing field ends in the
			// catch and no message is sent.
			if (result.getString("data") != null
					&& !result.getString("data").equals("")) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result.getString("data");
				versionCallback.activity.downloadHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
