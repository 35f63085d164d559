/*
 * One queued animation step: initAnimation prepares the view and performAnimation runs it; delays
 * and duration are in milliseconds.
 */
package com.k2.vmg.trachanh.animation;

import android.view.View;

public abstract  class BaseAnimation {
	public abstract void initAnimation(View view);
	public abstract void performAnimation(View view);
	public int delayStartDuration = 0;
	public int delayAfterDuration = 0;
	public int duration = 1000;
	protected IAnimationListener animationListener;
}
