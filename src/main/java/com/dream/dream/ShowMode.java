package com.dream.dream;

/** SwipeLayout mode: LayDown or PullOut. */
public enum ShowMode {
	/**
	 * LayDown keeps the bottom view fixed while the surface moves. PullOut moves both together.
	 */
	LayDown,
	PullOut;
}
