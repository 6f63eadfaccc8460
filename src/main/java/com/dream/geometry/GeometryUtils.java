/*
 * Plain math helpers that give an atan2 angle in degrees and the straight-line distance between
 * two points.
 */
package com.dream.geometry;

public class GeometryUtils {
	
	/**
	 * Passes x as atan2's first argument, so angleDegrees(1, 0) is 90 and angleDegrees(0, 1) is 0.
	 */
	public static double angleDegrees(double x, double y){
		return Math.toDegrees(Math.atan2(x, y));
	}
	
	/**
	 * 计算两点之间的距离
	 */
	public static double distance(double x1,double y1,double x2,double y2){
		return Math.sqrt(  
				Math.abs(x1 - x2) * Math.abs(x1 - x2) +   
				Math.abs(y1 - y2) * Math.abs(y1 - y2)); 
	}
}
