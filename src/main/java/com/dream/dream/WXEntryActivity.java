/*
 * Receives WeChat share callbacks, inheriting Frontia's handling and delegating handleIntent
 * unchanged.
 */
package com.dream.dream;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {

	@Override
	protected boolean handleIntent() {
		return super.handleIntent();
	}

}
