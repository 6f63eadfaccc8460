package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

final class CancelDismissListener implements View.OnClickListener {
	final VersionCheckCallback2 versionCallback;
	private final AlertDialog msgDialog;

	CancelDismissListener(VersionCheckCallback2 versionCallback, AlertDialog msgDialog) {
		this.versionCallback = versionCallback;
		this.msgDialog = msgDialog;
	}

	@Override
	public void onClick(View v) {
		msgDialog.dismiss();
	}
}
