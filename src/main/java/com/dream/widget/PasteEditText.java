/*
 * An EditText subclass that adds only the two-argument constructor used when the view is inflated
 * from layout XML.
 */
package com.dream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The message input of the chat and detail screens.
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
