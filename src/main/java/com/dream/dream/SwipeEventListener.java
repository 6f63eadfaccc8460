package com.dream.dream;

/**
 * It's a listener for monitoring the swipe status
 */
public interface SwipeEventListener {
	public void onOpen(SwipeLayout layout);
	public void onClose(SwipeLayout layout);
	public void onPositionChanged(SwipeLayout layout, int left, int top);
	/** Called when the dragged view is released. */
	public void onRelease(SwipeLayout layout, float xvel, float yvel);
}
