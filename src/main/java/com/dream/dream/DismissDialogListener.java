/*
 * Click handler that dismisses the AlertDialog given to its constructor, whatever view was
 * clicked, so one instance can serve any button in that dialog.
 */
package com.dream.dream;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final WebInfoActivity activity;
	
	private final AlertDialog dialog;

	DismissDialogListener(WebInfoActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
