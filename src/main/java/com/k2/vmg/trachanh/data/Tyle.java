package com.k2.vmg.trachanh.data;

/**
 * One exchange rate: an amount of money and the koin it gives.
 */
public class Tyle {
	private int tien;
	private int tyle;

	/**
	 * Both values are fixed here; the class has no setters.
	 */
	public Tyle(int tien, int tyle) {
		this.tien = tien;
		this.tyle = tyle;
	}

	public int getTien() {
		return tien;
	}

	public int getTyle() {
		return tyle;
	}
}
