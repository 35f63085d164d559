/*
 * Runnable that finishes a two-sided card flip once it is run. It hides the card shown so far,
 * shows the other one and gives it focus. It then starts a new Flip3dAnimation on the newly shown
 * card, built from -90 or 90, then 0 and the center point.
 */
package com.k2.vmg.trachanh.activity.flip3d;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.k2.vmg.trachanh.views.CardView;

/**
 * 
 * This class is responsible for swapping the views and start the second half of
 * the animation.
 * 
 */
public final class SwapViews implements Runnable {
	private boolean mIsFirstView;
	CardView image1;
	CardView image2;

	public SwapViews(boolean isFirstView, CardView image1, CardView image2) {
		mIsFirstView = isFirstView;
		this.image1 = image1;
		this.image2 = image2;
	}

	public void run() {
		// The center is always taken from image1, even when image2 is animated. For example, a 200
		// by 300 card gives a center of 100 by 150.
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		Flip3dAnimation rotation;

		if (mIsFirstView) {
			image1.setVisibility(View.GONE);
			image2.setVisibility(View.VISIBLE);
			image2.requestFocus();

			// mIsFirstView picks which card leaves and the sign of the first value: -90 when
			// image2 comes in, 90 when image1 comes in.
			rotation = new Flip3dAnimation(-90, 0, centerX, centerY);
		} else {
			image2.setVisibility(View.GONE);
			image1.setVisibility(View.VISIBLE);
			image1.requestFocus();

			rotation = new Flip3dAnimation(90, 0, centerX, centerY);
		}

		rotation.setDuration(500);
		// setFillAfter keeps the final transform on the card after the 500 ms run ends, and the
		// decelerating interpolator slows the turn near its end.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		if (mIsFirstView)
			image2.startAnimation(rotation);
		else
			image1.startAnimation(rotation);
	}
}
