/*
 * Shows the about-us layout and gives its back image a FinishClickListener built with this
 * activity.
 */
package com.dream.dream;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class AboutUsActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new FinishClickListener(this));
	}
}
