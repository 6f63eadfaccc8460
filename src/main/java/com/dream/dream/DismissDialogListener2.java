package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener2 implements View.OnClickListener {
	final VersionCheckCallback2 versionCallback;
	private final AlertDialog msgDialog;

	DismissDialogListener2(VersionCheckCallback2 versionCallback, AlertDialog msgDialog) {
		this.versionCallback = versionCallback;
		this.msgDialog = msgDialog;
	}

	@Override
	public void onClick(View v) {
		msgDialog.dismiss();
	}
}
