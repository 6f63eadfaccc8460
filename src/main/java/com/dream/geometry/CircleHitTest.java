/*
 * Returns true only when the point's distance from (centerx, centery) is strictly below radius;
 * (3,4) against centre (0,0) and radius 5 is false.
 */
package com.dream.geometry;

/**
 * 圆内点碰撞检测
 *
 */
public class CircleHitTest {
	
	public static boolean isWithinRadius(float x,float y,float radius,float centerx,float centery){
		return Math.sqrt(
				(x - centerx) * (x - centerx) +  
				(y - centery) * (y - centery) ) <  radius;
	}
}
