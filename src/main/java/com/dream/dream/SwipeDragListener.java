package com.dream.dream;

import android.view.View;

/**
 * It's a listener for monitoring swipe draggable
 */
public interface SwipeDragListener {
	/**
	 * Note the mixed types: x is a float while y is an int.
	 */
	public void onDrag(View view, DragEdge edge, float x, int y);
}
