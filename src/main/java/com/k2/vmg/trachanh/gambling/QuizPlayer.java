/*
 * Holds one quiz player's seat and state: identity, mobile number, position, host, ready and
 * playing flags, plus the current answer and point count.
 */
package com.k2.vmg.trachanh.gambling;

import com.k2.vmg.trachanh.parceableobject.AvatarInfo;

public class QuizPlayer {
	public String username;
	public int id;
	public String mobile;
	public AvatarInfo avtInfo;
	public int position;
	public int balance;
	public boolean isHost = false;
	public boolean isReady = false;
	public boolean isPlaying = true;
	public int currentAnswer;
	public int currentPoint;

	public QuizPlayer(String username, int id, String mobileNumber, int pos,
			boolean isHost, boolean isReady, boolean isPlaying, int answer
			, int point) {
		// The constructor leaves avtInfo null and balance at zero; callers must set them before
		// use.
		this.id = id;
		this.mobile = mobileNumber;
		this.username = username;
		this.position = pos;
		this.isHost = isHost;
		this.isReady = isReady;
		this.isPlaying = isPlaying;
		this.currentAnswer = answer;
		this.currentPoint = point;
	}
}
