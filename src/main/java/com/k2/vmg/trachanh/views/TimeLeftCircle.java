/*
 * Draws a countdown as a ring that shrinks clockwise from the top, with a caption in its centre.
 * Size changes, setTime and startTimeRun rebuild the ring and paints in firstInit, which sets the
 * step so the distance reaches one circumference after time milliseconds of updates. Each update
 * adds step times elapsed milliseconds, redraws the remaining arc and, unless hidden, recolours it
 * past a quarter and again past half of the way. At a full circle run is cleared, and onDraw
 * paints only while run is set.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.activity.BaseGameActivity;

public class TimeLeftCircle extends BaseView {
	public static final String TIME_OUT = "game_time_out";
	public static final String TXT_BLIND = "\u0110\u1eb7t ti\u1ec1n";
	public static final String TXT_FLIP = "L\u1eadt b\u00e0i";
	Paint paint;
	float width, height;
	RectF rtl;
	float P = 0;
	float pi = 3.14f;
	float wRect;
	float buoc_nhay_goc = 0;
	float quang_duong_di_duoc = 0;
	float radius;
	Path p1;
	public float STROKE_WIDTH = 10;
	long time = 20000;
	/**
	 * Milliseconds left, lowered by each update; only the no-argument startTimeRun resets it to
	 * time.
	 */
	long remaining = time;

	private BaseGameActivity game;

	boolean hide = false;

	boolean first = true;
	boolean vibrate = false;

	Paint txtPaint;

	String txt = "";

	public TimeLeftCircle(Context context) {
		super(context);
	}

	public TimeLeftCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeLeftCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * The ring fills the view inset by half the stroke and starts as a 359-degree sweep from the
	 * top (270). Step example: radius 90 px and time 20000 give 565.2/20000, about 0.028 px per
	 * ms.
	 */
	private void firstInit() {
		STROKE_WIDTH = Util.convertDpToPixel(5, getContext());
		radius = Util.convertDpToPixel(30, getContext());

		wRect = radius;

		sOnP1 = 0;

		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(STROKE_WIDTH);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		txtPaint = new Paint();
		txtPaint.setColor(Color.WHITE);
		txtPaint.setStrokeWidth(STROKE_WIDTH / 5);
		txtPaint.setTextSize(Util.convertDpToPixel(10, getContext()));
		txtPaint.setTypeface(Typeface.DEFAULT_BOLD);
		txtPaint.setTextAlign(Paint.Align.CENTER);

		rtl = new RectF(STROKE_WIDTH / 2, STROKE_WIDTH / 2, width - STROKE_WIDTH / 2, height
				- STROKE_WIDTH / 2);
		p1 = new Path();
		p1.moveTo(0, 0);
		p1.arcTo(rtl, 270, 359, true);

		P = pi * 2 * radius + width + height - 8 * wRect;

		buoc_nhay_goc = pi * 2 * radius / time;

	}

	@Override
	public void update(long elapsedTime) {
		// Check the elapsed time and do something as necessary

		if (run) {

			synchronized (this) {

				if (quang_duong_di_duoc < pi * 2 * radius) {

					if (!hide && quang_duong_di_duoc > pi * radius) {
						paint.setColor(Color.parseColor("#e83b19"));
					}

					if (!hide && quang_duong_di_duoc > pi * radius / 2
							&& quang_duong_di_duoc < pi * radius) {
						paint.setColor(Color.parseColor("#f89f8d"));
					}

					float s = buoc_nhay_goc * elapsedTime;
					quang_duong_di_duoc += s;
					// Consumed share of the circle in degrees. The arc starts that far past the
					// top and sweeps the rest: halfway gives a start of 270+180 and a sweep of
					// 180.
					float goc = quang_duong_di_duoc * 360 / (pi * 2 * radius);
					p1.reset();
					p1.moveTo(0, 0);
					p1.arcTo(rtl, 270 + goc, 360 - goc, true);
					remaining -= elapsedTime;

				} else {
					run = false;
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		firstInit();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (run) {

			if (p1 != null) {
				canvas.drawPath(p1, paint);
			}

			// The caption is centred horizontally, with its baseline half a stroke below the
			// vertical middle.
			canvas.drawText(txt, width / 2, STROKE_WIDTH / 2 + height / 2, txtPaint);

		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void hide(boolean hide) {
		this.hide = hide;
		if (hide) {
			paint.setAlpha(0);
		} else {
			paint.setAlpha(255);
		}
	}

	public long getTime() {
		return time;
	}

	/**
	 * The duration is kept as given, then the ring and step are rebuilt.
	 */
	public void setTime(long time) {
		this.time = time;
		firstInit();
	}

	public void setTimeOut(BaseGameActivity game) {
		this.game = game;
	}

	public void stopTimeRun() {
		System.out.println("STOP");
		run = false;
	}

	/**
	 * Restarts the ring full and green; this variant leaves remaining as it was.
	 */
	public void startTimeRun(boolean vibrate) {
		// reset to 0
		this.vibrate = vibrate;
		quang_duong_di_duoc = 0f;
		first = true;
		firstInit();
		// refesh, set the current time
		currentTime = System.currentTimeMillis();
		run = true;
		postInvalidate();
		paint.setAlpha(255);
	}

	public void startTimeRun() {
		System.out.println("START");
		// reset to 0
		vibrate = false;
		quang_duong_di_duoc = 0f;
		first = true;
		firstInit();
		// refesh, set the current time
		currentTime = System.currentTimeMillis();
		remaining = time;

		run = true;
		postInvalidate();
		paint.setAlpha(255);
	}

	float sOnP1 = 0;

	/**
	 * Caption drawn in the ring's centre from the next draw on.
	 */
	public void setTypeTxt(String str) {
		txt = str;
	}
}
