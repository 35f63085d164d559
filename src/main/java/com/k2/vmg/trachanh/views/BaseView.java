package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that animates by time. While run is set, every draw hands update() the milliseconds
 * since the previous draw (counted from currentTime) and asks for the next frame.
 */
public abstract class BaseView extends View {
	public boolean run = false;
	/**
	 * Should be set to the current time when run is switched on. Left at 0, the first update
	 * receives the whole time since the epoch.
	 */
	public long currentTime = 0;

	public BaseView(Context context) {
		super(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void update(long elapsedTime);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (run) {
			long now = System.currentTimeMillis();
			update(now - currentTime);
			currentTime = now;
			// Requests the next draw, so updates continue until run is cleared.
			postInvalidate();
		}
	}
}
