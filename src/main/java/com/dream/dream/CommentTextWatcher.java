/*
 * Attached to NewInfoActivity's comment input, it reacts only in onTextChanged, which runs after
 * every edit. There it swaps the activity's moreButton and sendButton and writes textState; the
 * other two callbacks do nothing.
 */
package com.dream.dream;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the send button while the comment text is non-empty and the more button while it is empty.
 */
class CommentTextWatcher implements TextWatcher {
	final NewInfoActivity activity;
	
	CommentTextWatcher(final NewInfoActivity activity) {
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
		if(!TextUtils.isEmpty(s)){
			activity.moreButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
			// Here textState is 1 while text is present and 0 when the text is empty. It is raised
			// only from 0, so any other value is kept.
			if(activity.textState==0){
				activity.textState=1;
			}
		}else{
			activity.moreButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
			activity.textState=0;
		}
	}

}
