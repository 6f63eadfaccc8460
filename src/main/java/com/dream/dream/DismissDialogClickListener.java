package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final MainActivity activity;

	private final AlertDialog dialog;

	DismissDialogClickListener(MainActivity activity2, AlertDialog dialog2) {
		activity = activity2;
		dialog = dialog2;
	}

	@Override
	public void onClick(View v) {
		// Dismisses the dialog given at construction, whatever view was clicked.
		dialog.dismiss();
	}
}
