/*
 * Holds one user's quiz outcome: number of correct answers, whether they won, their balance and a
 * money amount.
 */
package com.k2.vmg.trachanh.gambling;

public class QuizResult {
	public String username;
	public int numCorrect = 0;
	public boolean win = false; // win game or not
	public int balance;
	public int money;

	public QuizResult(String username, int numCorrect, boolean win,
			int balance, int money) {
		this.username = username;
		this.numCorrect = numCorrect;
		this.win = win;
		this.balance = balance;
		this.money = money;
	}
}
