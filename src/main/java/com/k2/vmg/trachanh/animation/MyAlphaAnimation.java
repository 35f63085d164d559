/*
 * Step that fades a view between two alpha values with the platform AlphaAnimation and reports
 * completion to its listener.
 */
package com.k2.vmg.trachanh.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class MyAlphaAnimation extends BaseAnimation {

	public MyAlphaAnimation(IAnimationListener listener, float alphaFrom,
			float alphaTo, int duration, int delayStart, int delayAfter) {
		animationListener = listener;
		this.alphaFrom = alphaFrom;
		this.alphaTo = alphaTo;
		this.duration = duration;
		this.delayAfterDuration = delayAfter;
		this.delayStartDuration = delayStart;

	}

	public float alphaFrom;
	public float alphaTo;

	@Override
	public void initAnimation(View view) {

	}

	@Override
	public void performAnimation(final View view) {

		Animation a = new AlphaAnimation(alphaFrom, alphaTo);
		a.setAnimationListener(new Animation.AnimationListener() {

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
					animationListener.animationComplete(MyAlphaAnimation.this);
				}
			}
		});

		// Keeps the final alpha after the end, so a fade to 0 leaves the view invisible until its
		// owner removes it.
		a.setFillAfter(true);
		// delayStartDuration becomes the animation's start offset; onAnimationEnd then calls the
		// listener, which applies delayAfterDuration before the next step.
		a.setStartOffset(delayStartDuration);
		a.setDuration(duration);

		view.startAnimation(a);
	}

}
