/*
 * Maps all 52 render ids to tien len ids and back. The tien len ids rank cards by strength, from
 * the three of s at 0 to the two of h at 51, and the mapping back restores every render id.
 */
package com.k2.vmg.trachanh.gambling;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class CardMapperTest {

	@Test
	public void tienLenIdsGrowWithStrengthAndMapBackToTheRenderIds() {
		Vector<Integer> render = new Vector<Integer>();
		for (int id = 0; id < 52; id++) {
			render.add(id);
		}
		Vector tienLen = CardMapper.convertCardRenderToTienLen(render);

		// Render ids: 8 three of s, 0 ace of s, 6 two of h, 7 two of d.
		assertEquals(0, tienLen.get(8));
		assertEquals(44, tienLen.get(0));
		assertEquals(51, tienLen.get(6));
		assertEquals(50, tienLen.get(7));
		// Sorted, the mapped values are exactly 0 to 51, so no tien len id is repeated or left
		// out.
		Vector sorted = new Vector(tienLen);
		java.util.Collections.sort(sorted);
		assertEquals(render, sorted);
		assertEquals(render, CardMapper.convertCardTienlenToRender(tienLen));
		assertEquals(Arrays.asList(8, 6), CardMapper.convertCardTienlenToRender(new Vector<Integer>(Arrays.asList(0, 51))));
	}
}
