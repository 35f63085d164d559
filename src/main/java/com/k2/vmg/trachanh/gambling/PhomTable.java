/*
 * Holds one table row of a room's listing, set through the constructor, with public and mutable
 * fields.
 */
package com.k2.vmg.trachanh.gambling;

/**
 * Table listing entry of a room.
 */
public class PhomTable {
	public int id;
	public int roomId;
	public String name;
	public String owner;
	public int numPlayer;
	public boolean isPlaying;
	public boolean isLocked;
	public int maxPlayer;

	/**
	 * id and roomId are both int, and so are numPlayer and maxPlayer; swapping either pair in a
	 * call still compiles.
	 */
	public PhomTable(int id, int roomId, String name, String owner, int numPlayer, boolean isPlaying,
			boolean isLocked, int maxPlayer) {
		this.id = id;
		this.roomId = roomId;
		this.name = name;
		this.owner = owner;
		this.numPlayer = numPlayer;
		this.isPlaying = isPlaying;
		this.isLocked = isLocked;
		this.maxPlayer = maxPlayer;
	}
}
