package com.dream.dream;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

/**
 * Gesture listener for SwipeLayout. It claims every down event, turns a long press into the
 * layout's long click, and on a single tap walks up the ancestors to deliver the tap as an
 * AdapterView item click or an ordinary click.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final SwipeLayout layout;
	
	SwipeGestureListener(SwipeLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event lets GestureDetector go on to report taps and long
		// presses.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		layout.performLongClick();
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// pass the tap up to the first ancestor that handles it
		for (ViewParent view = layout.getParent(); view != null; view = view.getParent()) {
			if (view instanceof AdapterView) {
				AdapterView parent = (AdapterView) view;
				// INVALID_POSITION means this layout is not an item of that AdapterView, so the
				// search moves on to the next ancestor.
				int position = parent.getPositionForView(layout);
				if (position != AdapterView.INVALID_POSITION
						&& parent.performItemClick(layout,
								position, parent.getAdapter().getItemId(position)))
					return true;
			} else if (view instanceof View && ((View) view).performClick())
				return true;
		}
		// No ancestor handled the tap.
		return false;
	}

}
