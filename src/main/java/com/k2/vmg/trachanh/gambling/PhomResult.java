/*
 * Holds one player's Phom result at the end of a round: rank position, username, points, the cards
 * still on hand, balance and its change, and the big-win amount.
 */
package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

public class PhomResult {
	public int rankPosition = 0;
	public String username = "";
	public int point = 0;
	public Vector vCardIdOnhand;
	//balance trừ đi diffBalance ra balance cũ
	public int balance;
	public int diffBalance;
	public int bigWinner; //số tiền thắng lớn

	public PhomResult(int pos, String usn, int point, Vector vCardIdOnhand,
			int balance, int diffBallance, int bigWinner) {
		// The constructor's pos argument is the player's rank position, not their seat.
		this.rankPosition = pos;
		this.username = usn;
		this.point = point;
		this.vCardIdOnhand = vCardIdOnhand;
		this.balance = balance;
		this.diffBalance = diffBallance;
		this.bigWinner = bigWinner;
	}
}
