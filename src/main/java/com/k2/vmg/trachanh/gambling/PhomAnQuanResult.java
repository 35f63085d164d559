/*
 * Carries the outcome of one catch in a Phom round: who caught, which card id, the blind, money
 * gained and both balances after it. The userChuyen, userNhan and cardIdChuyen fields are not
 * touched by the constructor.
 */
package com.k2.vmg.trachanh.gambling;

public class PhomAnQuanResult {

	public String userCatch;
	public int cardId;

	public String userChuyen = "";
	public String userNhan = "";

	public int cardIdChuyen = 0;

	public int moneyPlus;
	public int balanceCatched;
	public int balanceBeCatched;
	public int blind;

	/**
	 * The transfer fields keep their empty-string and zero defaults unless a caller assigns them
	 * after construction.
	 */
	public PhomAnQuanResult(String userCatch, int cardCatched, int blind,
			int moneyPlus, int balanceCatch, int balanceBeCatched) {
		this.userCatch = userCatch;
		this.cardId = cardCatched;
		this.blind = blind;
		this.moneyPlus = moneyPlus;
		this.balanceCatched = balanceCatch;
		this.balanceBeCatched = balanceBeCatched;
	}
}
