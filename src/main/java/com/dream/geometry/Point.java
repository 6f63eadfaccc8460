/*
 * Mutable holder for a position in float coordinates plus integer grid indices; its state
 * constants are non-final statics.
 */
package com.dream.geometry;

public class Point {

	public static int STATE_IDLE = 0;
	public static int STATE_ACTIVE = 1;
	public static int STATE_DONE = 2;
	
	/** The x position of the <code>Point</code> **/
	public float posX;
	/** The y position of the <code>Point</code> **/
	public float posY;
	
	/**
	 * Grid indices default to 0, and neither constructor sets them.
	 */
	public int gridX = 0;
	public int gridY = 0;

	/**
	 * Empty constructor
	 */
	public Point() {
		
	}

	/**
	 * Constructor, initiates the <code>Point</code> with the x/y positions
	 */
	public Point(float x, float y) {
		this.posX = x;
		this.posY = y;
	}
}
