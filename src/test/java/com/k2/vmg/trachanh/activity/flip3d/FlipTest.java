package com.k2.vmg.trachanh.activity.flip3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.k2.vmg.trachanh.views.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class FlipTest {

	@Test
	public void theEndOfTheFirstHalfShowsTheOtherCardTurning() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CardView back = new CardView(activity, -1, false);
		CardView face = new CardView(activity, 12, false);
		LinearLayout row = new LinearLayout(activity);
		row.addView(back);
		row.addView(face);
		activity.setContentView(row);
		face.setVisibility(View.GONE);
		Flip3dAnimation half = new Flip3dAnimation(0, 90, 10, 10);
		new DisplayNextView(true, back, face).onAnimationEnd(half);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, back.getVisibility());
		assertEquals(View.VISIBLE, face.getVisibility());
		assertTrue(face.getAnimation() instanceof Flip3dAnimation);
	}
}
