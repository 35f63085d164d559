package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

/**
 * Cards that one Phom player sends onto another player's phoms.
 */
public class GuiBai {
	public String sender;
	public String receiver;
	/**
	 * The ids of the cards sent, in an untyped Vector.
	 */
	public Vector vCardId;

	public GuiBai(String sender, String receiver, Vector vCardId) {
		this.sender = sender;
		this.receiver = receiver;
		this.vCardId = vCardId;
	}
}
