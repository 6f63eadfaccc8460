package com.dream.dream;

/**
 * It's a listener for monitoring SwipeLayout's actions.
 */
public interface SwipeLayoutListener { 
	/**
	 * It receives the layout that changed, so one listener can serve several layouts.
	 */
	public void onLayoutUpdated(SwipeLayout layout);
}
