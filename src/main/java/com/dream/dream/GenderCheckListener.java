/*
 * Keeps FriendInfoActivity's sex field in step with the radio group. It sets 1 when the female
 * button is checked and 0 for any other checked id, including -1 when the check is cleared.
 */
package com.dream.dream;

import android.widget.RadioGroup;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
	final FriendInfoActivity activity;

	GenderCheckListener(FriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.female) {
			activity.sex = 1;
		} else {
			activity.sex = 0;
		}
	}

}
