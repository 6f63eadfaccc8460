package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

final class OkDismissListener implements View.OnClickListener {
	final VersionCheckCallback2 versionCallback;
	private final AlertDialog msgDialog;

	OkDismissListener(VersionCheckCallback2 versionCallback, AlertDialog msgDialog) {
		this.versionCallback = versionCallback;
		this.msgDialog = msgDialog;
	}

	@Override
	public void onClick(View v) {
		msgDialog.dismiss();
	}
}
