/*
 * Holds the result of one card drop in Tienlen. It has no constructor, so callers fill each field
 * directly.
 */
package com.k2.vmg.trachanh.gambling;

import java.util.Vector;

public class TlmbDropResult {
	public int cardLeft = 0;
	public String turn;
	public String username;
	public boolean penalty = false;
	public int winMoney = 0;
	public int position;
	public int realWinMoney;
	public String looseUser;
	public int winBalance;
	public int looseBalance;
	public Vector vCardId;
}
