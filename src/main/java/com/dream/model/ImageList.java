/*
 * Mutable holder for two int positions, both starting at 0; the setters store any value as given,
 * with no range checks.
 */
package com.dream.model;

public class ImageList {
	
	private int image_position=0;
	private int position=0;
	
    
	/**
	 * @return image_position
	 */
	public int getImage_position() {
		return image_position;
	}
	/**
	 * @return position
	 */
	public int getPosition() {
		return position;
	}
	/**
	 * @param image_position
	 */
	public void setImage_position(int image_position) {
		this.image_position = image_position;
	}
	/**
	 * @param position
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	
    
}
