/*
 * Dismisses the update dialog that MainVersionCheckCallback builds and does nothing else; onClick
 * never uses the callback reference it keeps.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

final class MainUpdateCancelListener implements View.OnClickListener {
	final MainVersionCheckCallback versionCallback;
	private final AlertDialog msgDialog;

	MainUpdateCancelListener(MainVersionCheckCallback versionCallback, AlertDialog msgDialog) {
		this.versionCallback = versionCallback;
		this.msgDialog = msgDialog;
	}

	@Override
	public void onClick(View v) {
		msgDialog.dismiss();
	}
}
