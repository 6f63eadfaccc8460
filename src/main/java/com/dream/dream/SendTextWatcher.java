/*
 * Watches WeiXinSendActivity's input and, after each edit, swaps moreButton and sendButton and
 * shows or hides usersLayout. usersBarState is the flag shared with the activity: this class sets
 * it to 1 on text and to 0 on empty, and reads it to decide whether the bar shakes.
 */
package com.dream.dream;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class SendTextWatcher implements TextWatcher {
	final WeiXinSendActivity activity;

    SendTextWatcher(WeiXinSendActivity activity) {
        this.activity = activity;
    }

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextUtils.isEmpty counts null and zero length as empty, so deleting the last character
		// takes the else branch.
		if (!TextUtils.isEmpty(s)) {

			activity.moreButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);

			Animation shake = AnimationUtils.loadAnimation(activity,
					R.anim.shake);// 加载动画资源文件

			// usersBarState records that the users bar is already shown. The shake then plays only on
			// the change from empty to text, not on every keystroke.
			if (activity.usersBarState == 0) {
				activity.usersLayout.setAnimation(shake);
			}

			activity.usersLayout.setVisibility(View.VISIBLE);

			activity.usersBarState = 1;
		} else {

			activity.moreButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);

			Animation shake = AnimationUtils.loadAnimation(activity,
					R.anim.shake);// 加载动画资源文件

			// Clearing the text shakes the bar each time before hiding it, and rearms the
			// first-text shake.
			activity.usersLayout.setAnimation(shake);

			activity.usersLayout.setVisibility(View.GONE);

			activity.usersBarState = 0;
		}
	}
}
