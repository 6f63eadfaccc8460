/*
 * Click handler that closes the given SelectFilesUtil by calling its finish().
 */
package com.dream.dream;

import android.view.View;

class SelectFilesBackClickListener implements View.OnClickListener {
	final SelectFilesUtil util;
	
	SelectFilesBackClickListener(final SelectFilesUtil activity) {
		this.util = activity;
	}

	@Override
	public void onClick(View v) {
		util.finish();
	}

}
