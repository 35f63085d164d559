package com.k2.vmg.trachanh.activity.flip3d;

import android.view.animation.Animation;

import com.k2.vmg.trachanh.views.CardView;

/**
 * Listens to the first half of a flip and, when it ends, lets SwapViews show the other card and
 * turn it the rest of the way.
 */
public final class DisplayNextView implements Animation.AnimationListener {
	private boolean isFirstView;
	CardView image1;
	CardView image2;

	public DisplayNextView(boolean isFirstView, CardView image1, CardView image2) {
		this.isFirstView = isFirstView;
		this.image1 = image1;
		this.image2 = image2;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		// The swap is posted to image1's message queue, so it runs after this listener returns
		// rather than inside the animation callback.
		image1.post(new SwapViews(isFirstView, image1, image2));
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
