/*
 * Called by a step when it ends, so its owner can continue.
 */
package com.k2.vmg.trachanh.animation;

public interface IAnimationListener {
	public void animationComplete(BaseAnimation animation);
}
