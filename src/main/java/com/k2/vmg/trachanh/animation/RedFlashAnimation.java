/*
 * Infinitely repeating 200 ms animation that drives a background colour. It turns the view black
 * at the start and raises the red channel by 30 at each repeat, so the view reddens every cycle.
 */
package com.k2.vmg.trachanh.animation;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

public class RedFlashAnimation extends Animation implements Animation.AnimationListener {
	private View view;
	private int currentRedColor;
	private static int STEP_SIZE = 30;
	private static int ANIMATION_DURATION = 200;

	public RedFlashAnimation(View view) {
		this.view = view;
		setDuration(ANIMATION_DURATION);
		// The animation transforms nothing itself; the repeats exist to fire onAnimationRepeat.
		setRepeatCount(INFINITE);
		setFillAfter(true);
		setInterpolator(new AccelerateInterpolator());
		setAnimationListener(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		view.setBackgroundColor(Color.rgb(currentRedColor += STEP_SIZE, 0, 0));
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setBackgroundColor(Color.BLACK);
		currentRedColor = 0;
	}
}
