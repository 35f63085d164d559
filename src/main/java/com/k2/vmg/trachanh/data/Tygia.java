package com.k2.vmg.trachanh.data;

import java.util.Vector;

/**
 * The exchange rates of top-ups (service 20001), by SMS and by phone card.
 */
public class Tygia {
	private Vector<Tyle> sms = new Vector<Tyle>();
	private Vector<Tyle> card = new Vector<Tyle>();

	/**
	 * Both getters return the live vectors, so callers fill them in place.
	 */
	public Vector<Tyle> getSms() {
		return sms;
	}

	public Vector<Tyle> getCard() {
		return card;
	}
}
