package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

/**
 * Result row for one player at the end of a Ba cay or Lieng round; the previous balance is
 * balance minus diffBalance.
 */
public class BacayResult {
	public String username = "";
	public int point = 0;
	public int balance;
	/**
	 * Example: balance 5000 and diffBalance -1000 mean the player had 6000 before the round.
	 */
	public int diffBalance;
	public Vector vCardId;

	public BacayResult(String usn, int point, int balance, int diffBalance, Vector vCardId) {
		this.username = usn;
		this.point = point;
		this.balance = balance;
		this.diffBalance = diffBalance;
		this.vCardId = vCardId;
	}
}
