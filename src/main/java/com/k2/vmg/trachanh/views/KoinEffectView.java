package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.k2.vmg.trachanh.animation.AnimationLayout;

import java.util.Hashtable;

/**
 * A won or lost amount written with the character images of chars (keyed by the character), as
 * "+1500" or "-1500"; wKoinEffect and hKoinEffect are its size in pixels.
 */
public class KoinEffectView extends AnimationLayout {
	public int wKoinEffect = 0;
	public int hKoinEffect = 0;

	public KoinEffectView(Context context, int koin, Hashtable<Integer, Bitmap> chars) {
		super(context);
		// A positive amount gets a plus sign; a negative one keeps the minus of the int, and zero
		// shows as "0". For example, 1500 gives "+1500".
		String text = (koin > 0 ? "+" : "") + koin;
		for (int i = 0; i < text.length(); i++) {
			// Each character is looked up by its char code. A character with no image is skipped
			// and adds no width.
			Bitmap bmp = chars.get((int) text.charAt(i));
			if (bmp != null) {
				ImageView iv = new ImageView(context);
				iv.setImageBitmap(bmp);
				addView(iv, new LayoutParams(bmp.getWidth(), bmp.getHeight()));
				// The width is the sum of the images' widths, and the height is the tallest
				// image's height.
				wKoinEffect += bmp.getWidth();
				hKoinEffect = Math.max(hKoinEffect, bmp.getHeight());
			}
		}
		setSize(wKoinEffect, hKoinEffect);
	}
}
