package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

/**
 * Result row for one player at the end of a Tien len or Xam round; the previous balance is
 * balance minus diffBalance. The penalties come as bits of thoiStatus: 1 twos left, 2 three
 * consecutive pairs left, 4 four consecutive pairs left, 8 four of a kind left, 16 lost without
 * playing a card.
 */
public class TienlenMbResult {
	public String username = "";
	public int winPosition;
	public int balance;
	/**
	 * Example: balance 3000 with diffBalance 500 means 2500 before the round.
	 */
	public int diffBalance;
	public boolean isThoi2 = false;
	public boolean isThoi3DoiThong = false;
	public boolean isThoi4DoiThong = false;
	public boolean isThoiTuQuy = false;
	public boolean isThuaCong = false;
	public Vector vCardId;
	public int position = 0;
	public int bigWinner;

	public TienlenMbResult(String usn, int winPosition, int balance, int diffBalance, int thoiStatus,
			Vector vCardId, int pos, int bigWinner) {
		this.username = usn;
		this.winPosition = winPosition;
		this.balance = balance;
		this.diffBalance = diffBalance;
		// Each bit is tested on its own, so several penalties can hold at once: thoiStatus 9 sets
		// isThoi2 and isThoiTuQuy.
		this.isThoi2 = (thoiStatus & 1) != 0;
		this.isThoi3DoiThong = (thoiStatus & 2) != 0;
		this.isThoi4DoiThong = (thoiStatus & 4) != 0;
		this.isThoiTuQuy = (thoiStatus & 8) != 0;
		this.isThuaCong = (thoiStatus & 16) != 0;
		this.vCardId = vCardId;
		this.position = pos;
		this.bigWinner = bigWinner;
	}
}
