/*
 * A TextView subclass that adds only the two-argument constructor used when the view is inflated
 * from layout XML.
 */
package com.dream.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title text of the screens.
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
