/*
 * Checks AnimationUtil.showUpKoin2. For a nonzero amount it adds one KoinEffectView to the given
 * layout, with one image per character of the signed amount. Gains draw their characters from the
 * application's htbCharMap and losses from htbCharMap2.
 */
package com.k2.vmg.trachanh.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.MyApplication;
import com.k2.vmg.trachanh.views.KoinEffectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationUtilTest {

	@Test
	public void aWinOrLossRisesInTheCharactersOfItsSign() {
		RelativeLayout table = new RelativeLayout(RuntimeEnvironment.getApplication());
		AnimationUtil.showUpKoin2(table, 0, new Point(), new Point());
		// An amount of zero adds no view at all.
		assertEquals(0, table.getChildCount());
		AnimationUtil.showUpKoin2(table, 1500, new Point(50, 50), new Point(50, 0));
		AnimationUtil.showUpKoin2(table, -20, new Point(50, 50), new Point(50, 0));
		KoinEffectView won = (KoinEffectView) table.getChildAt(0);
		KoinEffectView lost = (KoinEffectView) table.getChildAt(1);
		// +1500 is five characters and -20 is three, counting the sign as the first image.
		assertEquals(5, won.getChildCount());
		assertEquals(3, lost.getChildCount());
		assertSame(MyApplication.getInstance().htbCharMap.get((int) '+'),
				((BitmapDrawable) ((ImageView) won.getChildAt(0)).getDrawable()).getBitmap());
		assertSame(MyApplication.getInstance().htbCharMap2.get((int) '-'),
				((BitmapDrawable) ((ImageView) lost.getChildAt(0)).getDrawable()).getBitmap());
	}
}
