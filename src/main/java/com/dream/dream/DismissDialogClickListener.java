/*
 * Click handler that dismisses the AlertDialog it was built with whenever the view it is attached
 * to is tapped.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final MainActivity activity;

	private final AlertDialog dialog;

	DismissDialogClickListener(MainActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
