/*
 * Holds where a user is playing, set once through the constructor. All fields are public, so any
 * holder can change them afterwards.
 */
package com.k2.vmg.trachanh.data;

/**
 * Where a user is playing: game, room and table.
 */
public class GameInfo {
	public String gameCode;
	public String gameName;
	public String roomName;
	public int roomId;
	public String tableName;
	public int tableId;
	public int numPlayer;
	public int maxPlayer;

	/**
	 * The arguments follow the field order. roomId, tableId, numPlayer and maxPlayer are all int,
	 * so swapping any two of them still compiles.
	 */
	public GameInfo(String gameCode, String gameName, String roomName, int roomId, String tableName, int tableId,
			int numPlayer, int maxPlayer) {
		this.gameCode = gameCode;
		this.gameName = gameName;
		this.roomName = roomName;
		this.roomId = roomId;
		this.tableName = tableName;
		this.tableId = tableId;
		this.numPlayer = numPlayer;
		this.maxPlayer = maxPlayer;
	}
}
