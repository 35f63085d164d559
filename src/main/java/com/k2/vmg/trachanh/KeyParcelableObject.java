/*
 * The screen that writes an extra and the one that reads it must use the same constant, since a
 * different key reads back as null or a default.
 */
package com.k2.vmg.trachanh;

/**
 * Keys for data passed between screens through intents.
 */
public class KeyParcelableObject {
	/**
	 * The fourteen values are all distinct, so extras put into one intent do not overwrite each
	 * other.
	 */
	public final static String LIST_ROOM = "rooms";
	public final static String TABLE_NAME = "tblname";
	public final static String LIST_TABLE = "tables";
	public final static String LIST_PLAYER = "players";
	public final static String LIST_EVENT = "listevent";
	public final static String REG_DONE = "regDone";
	public final static String SERVER_EVENT = "serverevent";
	public final static String DEPOSIT = "deposit";
	public final static String CHICKEN_KOIN = "chicken";
	public final static String VSUPDATE = "vsupdate";
	public final static String TIME_3_CAY_CHUONG = "time";
	public final static String MAX_TO = "maxto";
	public final static String GAME_CODE = "gamecode";
	public final static String TABLE_RESUME = "resume";
}
