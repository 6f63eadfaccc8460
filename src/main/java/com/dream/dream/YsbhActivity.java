/*
 * Shows the ysbh_main layout and wires its back image to a YsbhCloseClickListener built with this
 * activity.
 */
package com.dream.dream;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * 隐私保护
 *
 */
public class YsbhActivity extends Activity {
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.ysbh_main);
		// backButton close
		ImageView backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(new YsbhCloseClickListener(this));
	}
	 
	 
}
