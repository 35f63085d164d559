/*
 * Holds one player's state in a Tienlen table: identity, mobile number, seat position, host, ready
 * and playing flags, balance, cards left and blind.
 */
package com.k2.vmg.trachanh.gambling;

import com.k2.vmg.trachanh.parceableobject.AvatarInfo;

import java.util.ArrayList;

public class TienlenMbPlayer {
	public String username;
	public int id;
	public String mobile;
	public AvatarInfo avtInfo;
	public int position;
	public int balance;
	public boolean isHost = false;
	public boolean isReady = false;
	public boolean isPlaying = false;
	public int numCardLeft = 0;
	public int blind = 0;
	

	public TienlenMbPlayer(String usern, int userid, String mobileNumber,
			int pos, boolean isHost, boolean isReady, boolean isPlaying) {
		this.id = userid;
		this.mobile = mobileNumber;
		this.username = usern;
		this.position = pos;
		this.isHost = isHost;
		this.isReady = isReady;
		this.isPlaying = isPlaying;
		// A fresh AvatarInfo with an empty list is built, so avtInfo is never null right after
		// construction; balance, numCardLeft and blind stay zero.
		avtInfo = new AvatarInfo(1, new ArrayList<Integer>());
	}
}
