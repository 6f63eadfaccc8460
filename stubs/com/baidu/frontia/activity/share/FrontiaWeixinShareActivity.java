// Stand-in for the Frontia share service's WeChat entry screen: with no WeChat client there is
// no reply to pass on, so it takes the intent and closes.
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent();
	}

	protected boolean handleIntent() {
		finish();
		return getIntent() != null;
	}
}
