/*
 * Displays the apptj_main layout and nothing else; the tag field holds the string form of the
 * class.
 */
package com.dream.dream;

import android.app.Activity;
import android.os.Bundle;

public class AppTjActivity extends Activity {
	private String tag = AppTjActivity.class.toString();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apptj_main);
	}
}
