/*
 * Builds view animations that share a decelerate interpolator and a 500 ms duration. Each call
 * returns a new Animation, which the caller then starts.
 */
package com.dream.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
	
	/**
	 * 渐变动画
	 */
	public static Animation  fadeAnimation(float fromAlpha,float toAlpha){
		Animation fadeAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		fadeAnimation.setInterpolator(new DecelerateInterpolator());
		fadeAnimation.setDuration(500);
		return fadeAnimation;
	}

	/**
	 * 位移动画
	 */
	public static Animation slideAnimation(float fromY,float toY){
		// X stays at 0. fromY and toY are fractions of the view's own height, so
		// slideAnimation(1f, 0f) slides the view up from one height below into place.
		Animation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
				fromY,Animation.RELATIVE_TO_SELF,toY);
		slideAnimation.setInterpolator(new DecelerateInterpolator());
		slideAnimation.setDuration(500);
		return slideAnimation;
	}
}
