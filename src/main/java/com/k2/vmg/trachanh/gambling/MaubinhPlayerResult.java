package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

/**
 * Result row for one player at the end of a Maubinh round; the previous balance is balance minus
 * diffBalance.
 */
public class MaubinhPlayerResult {
	// balance trừ đi diffBalance ra balance cũ
	public String username = "";
	public int winPosition;
	public int balance;
	public int diffBalance;
	public Vector vCardId;
	public boolean thoi = false; // Neu thoi
	public int point; // diem xep
	public int position = 0; // vi tri ngoi trong ban

	public MaubinhPlayerResult(String usn, int winPosition, int balance,
			int diffBallance, boolean thoi, int point, Vector vCardId, int pos) {
		this.username = usn;
		this.winPosition = winPosition;
		this.balance = balance;
		this.diffBalance = diffBallance;
		// The card vector is stored as passed, so later changes by the caller show through here.
		this.vCardId = vCardId;
		this.thoi = thoi;
		this.point = point;
		this.position = pos;
	}
}
