package com.dream.dream;

import android.view.MotionEvent;

/**
 * Filters touch events for a SwipeLayout.
 */
public interface TouchFilter
{
	public boolean filterTouch(MotionEvent event);
}
