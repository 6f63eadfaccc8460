/*
 * ViewDragHelper callback that moves a SwipeLayout's surface and bottom views according to the
 * layout's dragEdge, showMode and dragDistance. The clamp methods keep a dragged child on the drag
 * axis and within dragDistance of the padding edge. onViewPositionChanged then makes the other
 * child follow (PullOut) or pins the bottom view and moves the surface (LayDown), and reports the
 * change. onViewReleased notifies SwipeEventListeners, then hands the settle step to the layout.
 */
package com.dream.dream;

import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;


class SwipeDragCallback extends ViewDragHelper.Callback {
	final SwipeLayout layout;
	
	SwipeDragCallback(SwipeLayout layout) {
		this.layout = layout;
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		// A positive range lets ViewDragHelper treat movement as a drag; the vertical range
		// reports the same dragDistance.
		return layout.dragDistance;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		int finalLeft = left;
		if (child == layout.getSurfaceView()) {
			switch (layout.dragEdge) {
			case Top:
			case Bottom:
				// For a vertical edge, the surface is pinned horizontally at paddingLeft.
				finalLeft = layout.getPaddingLeft();
				break;
			case Left:
				// For the Left edge, the surface x stays within [paddingLeft, paddingLeft +
				// dragDistance]. With padding 0 and a distance of 200, a left of 250 becomes 200
				// and a left of -10 becomes 0.
				if (left < layout.getPaddingLeft())
					finalLeft = layout.getPaddingLeft();
				else if (left > layout.getPaddingLeft() + layout.dragDistance)
					finalLeft = layout.getPaddingLeft() + layout.dragDistance;
				else
					finalLeft = left;
				break;
			case Right:
				// For the Right edge this is mirrored to [paddingLeft − dragDistance,
				// paddingLeft], so with a distance of 200 a left of -250 becomes -200.
				if (left > layout.getPaddingLeft())
					finalLeft = layout.getPaddingLeft();
				else if (left < layout.getPaddingLeft() - layout.dragDistance)
					finalLeft = layout.getPaddingLeft() - layout.dragDistance;
				else
					finalLeft = left;
				break;
			}
		} else if (child == layout.getBottomView()) {
			switch (layout.dragEdge) {
			case Top:
			case Bottom:
				finalLeft = layout.getPaddingLeft();
				break;
			case Left:
				// In PullOut mode the bottom view may not move right of paddingLeft. In LayDown
				// mode it is left unclamped because onViewPositionChanged puts it back at its
				// fixed rect.
				if (layout.showMode == ShowMode.PullOut) {

					if (left > layout.getPaddingLeft()) {
						finalLeft = layout.getPaddingLeft();
					} else
						finalLeft = left;
				} else {
					finalLeft = left;
				}
				break;
			case Right:
				if (layout.showMode == ShowMode.PullOut) {
					// The bottom view may not start left of measuredWidth − dragDistance; with a
					// width of 1080 and a distance of 200 the minimum is 880.
					if (left < layout.getMeasuredWidth() - layout.dragDistance)
						finalLeft = layout.getMeasuredWidth()
								- layout.dragDistance;
					else
						finalLeft = left;
				} else {
					finalLeft = left;
				}
				break;
			}
		}

		return finalLeft;
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		super.onViewReleased(releasedChild, xvel, yvel);

		// Listeners hear of the release before the layout decides where the views settle.
		for (SwipeEventListener l : layout.listeners) {
			l.onRelease(layout, xvel, yvel);
		}

		if (releasedChild == layout.getSurfaceView()) {
			SwipeLayout.processHandRelease(layout, xvel, yvel);
		} else if (releasedChild == layout.getBottomView()) {
			// A showMode other than PullOut or LayDown releases the bottom view without settling
			// it.
			if (layout.getShowMode() == ShowMode.PullOut) {
				layout.releasePullOut(xvel, yvel);
			} else if (layout.getShowMode() == ShowMode.LayDown) {
				layout.releaseLayDown(xvel, yvel);
			}

		}

		layout.invalidate();
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		// These surface bounds are read before this method moves anything. When the surface itself
		// was dragged they already include the drag; when the bottom view was dragged they are the
		// surface's earlier position.
		int evLeft = layout.getSurfaceView().getLeft(),
				evRight = layout.getSurfaceView().getRight();
		int evTop = layout.getSurfaceView().getTop(), evBottom = layout
				.getSurfaceView().getBottom();

		if (changedView == layout.getSurfaceView()) {
			if (layout.showMode == ShowMode.PullOut) {
				// In PullOut mode the bottom view is shifted by the same delta on the drag axis,
				// so both views move as one strip.
				if (layout.dragEdge == DragEdge.Left
						|| layout.dragEdge == DragEdge.Right)
					layout.getBottomView().offsetLeftAndRight(dx);
				else
					layout.getBottomView().offsetTopAndBottom(dy);
			}
		} else if (changedView == layout.getBottomView()) {
			if (layout.showMode == ShowMode.PullOut) {
				layout.getSurfaceView().offsetLeftAndRight(dx);
				layout.getSurfaceView().offsetTopAndBottom(dy);
			} else {
				// In LayDown mode the bottom view is put back at its resting rect for dragEdge,
				// and the drag delta is applied to the surface instead.
				Rect rect = layout.getRelativePosition(layout.dragEdge);
				layout.getBottomView().layout(rect.left, rect.top,
						rect.right, rect.bottom);

				int newLeft = layout.getSurfaceView().getLeft() + dx, newTop = layout
						.getSurfaceView().getTop() + dy;

				// The surface may not pass the padding edge in the closing direction. For the Left
				// edge, a surface at 50 dragged by -80 gives -30, which becomes paddingLeft.
				if (layout.dragEdge == DragEdge.Left
						&& newLeft < layout.getPaddingLeft())
					newLeft = layout.getPaddingLeft();
				else if (layout.dragEdge == DragEdge.Right
						&& newLeft > layout.getPaddingLeft())
					newLeft = layout.getPaddingLeft();
				else if (layout.dragEdge == DragEdge.Top
						&& newTop < layout.getPaddingTop())
					newTop = layout.getPaddingTop();
				else if (layout.dragEdge == DragEdge.Bottom
						&& newTop > layout.getPaddingTop())
					newTop = layout.getPaddingTop();

				// The surface is laid out at the layout's full measured width and height from its
				// new corner.
				layout.getSurfaceView().layout(newLeft, newTop,
						newLeft + layout.getMeasuredWidth(),
						newTop + layout.getMeasuredHeight());
			}
		}

		// Listeners receive the surface's bounds as read at the start of this method.
		layout.dispatchLayoutChanged(evLeft, evTop, evRight, evBottom);
		layout.dispatchScroll(evLeft, evTop);
		layout.invalidate();
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		// Only the two swipe children can be captured; any other child is not dragged.
		return child == layout.getSurfaceView()
				|| child == layout.getBottomView();
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return layout.dragDistance;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		int finalTop = 0;
		if (child == layout.getSurfaceView()) {
			switch (layout.dragEdge) {
			case Left:
			case Right:
				// For a horizontal edge, the surface is pinned vertically at paddingTop.
				finalTop = layout.getPaddingTop();
				break;
			case Top:
				// For the Top edge, the surface y stays within [paddingTop, paddingTop +
				// dragDistance].
				if (top < layout.getPaddingTop())
					finalTop = layout.getPaddingTop();
				else if (top > layout.getPaddingTop() + layout.dragDistance)
					finalTop = layout.getPaddingTop() + layout.dragDistance;
				else
					finalTop = top;
				break;
			case Bottom:
				// For the Bottom edge, the surface y stays within [paddingTop − dragDistance,
				// paddingTop].
				if (top < layout.getPaddingTop() - layout.dragDistance)
					finalTop = layout.getPaddingTop() - layout.dragDistance;
				else if (top > layout.getPaddingTop())
					finalTop = layout.getPaddingTop();
				else
					finalTop = top;
				break;
			}
		} else {
			switch (layout.dragEdge) {
			case Left:
			case Right:
				finalTop = layout.getPaddingTop();
				break;
			case Top:
				// In PullOut mode the bottom view may not move below paddingTop.
				if (layout.showMode == ShowMode.PullOut) {
					if (top > layout.getPaddingTop())
						finalTop = layout.getPaddingTop();
					else
						finalTop = top;
				} else {
					// In LayDown mode the bounds test the surface's top plus dy, since the surface
					// is what moves. With padding 0, a distance of 200, a surface top of 190 and a
					// dy of 20, the sum 210 exceeds the range and 200 is returned.
					if (layout.getSurfaceView().getTop() + dy < layout
							.getPaddingTop())
						finalTop = layout.getPaddingTop();
					else if (layout.getSurfaceView().getTop() + dy > layout
							.getPaddingTop() + layout.dragDistance)
						finalTop = layout.getPaddingTop() + layout.dragDistance;
					else
						finalTop = top;
				}
				break;
			case Bottom:
				if (layout.showMode == ShowMode.PullOut) {
					// The bottom view may not start above measuredHeight − dragDistance.
					if (top < layout.getMeasuredHeight() - layout.dragDistance)
						finalTop = layout.getMeasuredHeight() - layout.dragDistance;
					else
						finalTop = top;
				} else {
					// Here the bounds are inclusive, so a surface top plus dy equal to paddingTop
					// already returns paddingTop.
					if (layout.getSurfaceView().getTop() + dy >= layout
							.getPaddingTop())
						finalTop = layout.getPaddingTop();
					else if (layout.getSurfaceView().getTop() + dy <= layout
							.getPaddingTop() - layout.dragDistance)
						finalTop = layout.getPaddingTop() - layout.dragDistance;
					else
						finalTop = top;
				}
				break;
			}
		}

		return finalTop;
	}
}
