/*
 * Lays the surface at the padding corner and the bottom view just beside it or under it, according
 * to showMode; dragDistance is the bottom view's width or height. Touches go to a ViewDragHelper
 * and a GestureDetector whose callbacks are SwipeDragCallback and SwipeGestureListener. The
 * package-visible release and dispatch methods take velocities or positions from outside this
 * class. On release, settle starts a slide, and a Runnable posted on the main looper steps it
 * until it stops. Each move recomputes the status from the surface offset and informs the
 * listeners.
 */
package com.dream.dream;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-reveal row: the last child is the surface, the first the bottom view that a drag
 * toward dragEdge uncovers. A release past half of dragDistance settles open, else closed.
 */
public class SwipeLayout extends FrameLayout {
	/**
	 * Set on each layout from the bottom view's size along dragEdge; it is 0 until the first
	 * layout.
	 */
	int dragDistance = 0;
	DragEdge dragEdge = DragEdge.Right;
	ShowMode showMode = ShowMode.PullOut;
	List<SwipeEventListener> listeners = new ArrayList<SwipeEventListener>();
	List<SwipeLayoutListener> layoutListeners = new ArrayList<SwipeLayoutListener>();
	/**
	 * Close, Middle or Open; only onLayout and dispatchScroll write it.
	 */
	private SwipeStatus status = SwipeStatus.Close;
	private final ViewDragHelper dragHelper;
	private final GestureDetector gestureDetector;
	/**
	 * Bound to the main looper, so the settle steps run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	// Steps the settle animation one frame at a time until it ends.
	private final Runnable settler = new Runnable() {
		@Override
		public void run() {
			// continueSettling(false) advances one step and returns true while the view is still
			// moving; a 16 ms delay is about one frame at 60 Hz.
			if (dragHelper.continueSettling(false))
				handler.postDelayed(this, 16);
		}
	};

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new SwipeDragCallback(this));
		gestureDetector = new GestureDetector(context, new SwipeGestureListener(this));
	}

	public View getSurfaceView() {
		// In a FrameLayout the last child is drawn on top. With a single child, both getters
		// return the same view.
		return getChildAt(getChildCount() - 1);
	}

	public View getBottomView() {
		return getChildAt(0);
	}

	public ShowMode getShowMode() {
		return showMode;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View surface = getSurfaceView();
		surface.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + surface.getMeasuredWidth(),
				getPaddingTop() + surface.getMeasuredHeight());
		Rect rect = getRelativePosition(dragEdge);
		getBottomView().layout(rect.left, rect.top, rect.right, rect.bottom);
		// A 120 px wide bottom view with dragEdge Right gives a dragDistance of 120.
		dragDistance = dragEdge == DragEdge.Left || dragEdge == DragEdge.Right ? rect.width() : rect.height();
		// Every layout puts the surface back at the padding, so the status is reset to match.
		status = SwipeStatus.Close;
	}

	/** The bottom view's rect while the row is closed. */
	Rect getRelativePosition(DragEdge edge) {
		int w = getBottomView().getMeasuredWidth(), h = getBottomView().getMeasuredHeight();
		int l = getPaddingLeft(), t = getPaddingTop();
		boolean out = showMode == ShowMode.PullOut;
		switch (edge) {
		case Left:
			// PullOut puts the bottom view its full width left of the padding edge; LayDown leaves
			// it at the padding, under the surface.
			l -= out ? w : 0;
			break;
		case Right:
			// With a width of 400 and a bottom width of 120, PullOut gives left 400, just past the
			// right edge, and LayDown gives 280, under the surface's right end.
			l = getMeasuredWidth() - (out ? 0 : w);
			break;
		case Top:
			t -= out ? h : 0;
			break;
		case Bottom:
			t = getMeasuredHeight() - (out ? 0 : h);
			break;
		}
		return new Rect(l, t, l + w, t + h);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees each event before the drag helper does.
		gestureDetector.onTouchEvent(event);
		dragHelper.processTouchEvent(event);
		// Once the finger moves along the drag axis the list may no longer take the gesture.
		if (getParent() != null && dragHelper.checkTouchSlop(dragEdge == DragEdge.Left
				|| dragEdge == DragEdge.Right ? ViewDragHelper.DIRECTION_HORIZONTAL : ViewDragHelper.DIRECTION_VERTICAL))
			getParent().requestDisallowInterceptTouchEvent(true);
		// Returning true keeps the rest of the gesture coming to this view even when no child
		// takes it.
		return true;
	}

	/**
	 * This static form ignores the velocities and, like releaseLayDown, settles the surface.
	 */
	static void processHandRelease(SwipeLayout layout, float xvel, float yvel) {
		layout.settle(layout.getSurfaceView());
	}

	/**
	 * The velocities are ignored here too; only the current offset decides.
	 */
	void releasePullOut(float xvel, float yvel) {
		settle(getBottomView());
	}

	void releaseLayDown(float xvel, float yvel) {
		settle(getSurfaceView());
	}

	/** How far the surface has moved from closed toward open. */
	private int openOffset() {
		View surface = getSurfaceView();
		switch (dragEdge) {
		case Left:
			return surface.getLeft() - getPaddingLeft();
		case Right:
			// For Right the surface opens by moving left, so a surface left of -120 with padding 0
			// gives 120.
			return getPaddingLeft() - surface.getLeft();
		case Top:
			return surface.getTop() - getPaddingTop();
		default:
			return getPaddingTop() - surface.getTop();
		}
	}

	/** Slides child so that the row ends open when past half of dragDistance, else closed. */
	private void settle(View child) {
		// The offset is always read from the surface, even when child is the bottom view; child is
		// moved by the same change from its own position.
		int offset = openOffset();
		// With a dragDistance of 120, an offset of 80 is past 60, so the target is 120 and the
		// change is 40. An offset of 50 gives target 0 and a change of -50.
		int change = (offset > dragDistance / 2 ? dragDistance : 0) - offset;
		int x = child.getLeft(), y = child.getTop();
		switch (dragEdge) {
		case Left:
			x += change;
			break;
		// For Right and Bottom, opening moves toward negative coordinates, so the change is
		// subtracted: a change of 40 moves x 40 px left.
		case Right:
			x -= change;
			break;
		case Top:
			y += change;
			break;
		default:
			y -= change;
		}
		// Cancels a pending step of an earlier settle, so only one stepping loop runs.
		handler.removeCallbacks(settler);
		// smoothSlideViewTo returns false when child is already at the target, and then no step is
		// posted.
		if (dragHelper.smoothSlideViewTo(child, x, y))
			handler.postDelayed(settler, 16);
	}

	void dispatchLayoutChanged(int left, int top, int right, int bottom) {
		// The coordinates are not passed on; listeners read what they need from this layout.
		for (SwipeLayoutListener l : layoutListeners)
			l.onLayoutUpdated(this);
	}

	/** Tells the listeners of the move, and of the row having opened or closed. */
	void dispatchScroll(int left, int top) {
		// last is captured before the recompute, so a change of state can be detected.
		SwipeStatus last = status;
		int offset = openOffset();
		// With a dragDistance of 120, an offset of 0 or less is Close, 120 or more is Open, and 1
		// to 119 is Middle.
		status = offset <= 0 ? SwipeStatus.Close : offset >= dragDistance ? SwipeStatus.Open : SwipeStatus.Middle;
		for (SwipeEventListener l : listeners) {
			l.onPositionChanged(this, left, top);
			// onOpen and onClose fire only on the move that changes the status, after
			// onPositionChanged; entering Middle fires neither.
			if (status != last && status == SwipeStatus.Open)
				l.onOpen(this);
			else if (status != last && status == SwipeStatus.Close)
				l.onClose(this);
		}
	}
}
