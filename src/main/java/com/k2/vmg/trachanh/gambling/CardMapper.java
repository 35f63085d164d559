package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

/**
 * Maps card ids between the render order of Cards (rank ace to king, then suit s, c, h, d: id =
 * rank * 4 + suit) and the Tien len order of the wire, where ids grow with a card's strength (rank
 * three to two, then suit s, c, d, h).
 */
public class CardMapper {

	/** Render suit (s, c, h, d) to Tien len suit (s, c, d, h), and back: the map is its own inverse. */
	private static final int[] SUIT = { 0, 1, 3, 2 };

	public static Vector convertCardRenderToTienLen(Vector vCardId) {
		Vector result = new Vector();
		for (int i = 0; i < vCardId.size(); i++) {
			int id = ((Integer) vCardId.elementAt(i)).intValue();
			// Example: three of hearts, render id 10 (rank 2, suit 2), becomes Tien len id 3 (rank
			// 0, suit 3).
			result.addElement(new Integer((id / 4 + 11) % 13 * 4 + SUIT[id % 4]));
		}
		return result;
	}

	public static Vector convertCardTienlenToRender(Vector vCardId) {
		Vector result = new Vector();
		for (int i = 0; i < vCardId.size(); i++) {
			int id = ((Integer) vCardId.elementAt(i)).intValue();
			// Adding 2 undoes adding 11 modulo 13, so Tien len id 3 maps back to render id 10.
			result.addElement(new Integer((id / 4 + 2) % 13 * 4 + SUIT[id % 4]));
		}
		return result;
	}
}
