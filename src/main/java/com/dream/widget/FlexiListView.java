/*
 * A ListView subclass that adds only the two-argument constructor used when the view is inflated
 * from layout XML.
 */
package com.dream.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of the chat, conversation and friend screens.
 */
public class FlexiListView extends ListView {

	public FlexiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
