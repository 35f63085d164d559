/*
 * Step that scales a view uniformly between two factors about its centre with the platform
 * ScaleAnimation, then notifies its listener so the owner's queue moves on.
 */
package com.k2.vmg.trachanh.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class MyScaleAnimation extends BaseAnimation {

	public MyScaleAnimation(IAnimationListener listener, float scaleFrom, float scaleTo, int duration, int delayStart, int delayAfter){
		this.animationListener = listener;
		this.scaleFrom = scaleFrom;
		this.scaleTo = scaleTo;
		this.duration = duration;
		this.delayAfterDuration = delayAfter;
		this.delayStartDuration = delayStart;

	}
	
	public float scaleFrom;
	public float scaleTo;
	
	@Override
	public void initAnimation(View view) {
		
	}

	@Override
	public void performAnimation(final View view) {

		// Both axes use the same factors and the pivot is half the view's own size; scaleFrom 2
		// and scaleTo 1 start the view at double size around its centre and shrink it in place.
		Animation aScale = new ScaleAnimation(scaleFrom, scaleTo, scaleFrom, scaleTo,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f
				);
		aScale.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(animationListener != null)
				{
					animationListener.animationComplete(MyScaleAnimation.this);
				}
			}
		});

		// Holds the end scale after the animation finishes.
		aScale.setFillAfter(true);
		aScale.setStartOffset(delayStartDuration);
		aScale.setDuration(duration);

		view.startAnimation(aScale);

	}

}
