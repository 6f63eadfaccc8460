package com.dream.dream;

/** Drag edge. */
public enum DragEdge {
	/**
	 * SwipeDragCallback clamps Left/Right along x and Top/Bottom along y.
	 */
	Left, Right, Top, Bottom
}
