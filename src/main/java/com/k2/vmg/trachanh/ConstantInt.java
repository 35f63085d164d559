package com.k2.vmg.trachanh;

/**
 * The numbers are fixed values that are likely exchanged with the server, so changing them could
 * break that contract.
 */
public class ConstantInt {
	/**
	 * Kiểu đăng nhập.
	 */
	public static final int LOGIN = 0;
	/**
	 * Kiểu đăng nhập.
	 */
	public static final int LOGIN_NORMAL = 1;
	/**
	 * Kiểu đăng nhập.
	 */
	public static final int LOGIN_GUEST = 2;
	/**
	 * Kiểu đăng nhập.
	 */
	public static final int LOGIN_FACEBOOK = 3;
	
	/**
	 * Kiểu game.
	 */
	public static final int ID_XAM = 1;
	/**
	 * Kiểu game.
	 */
	public static final int ID_XAM_SOLO = 2;
	/**
	 * Kiểu game.
	 */
	public static final int ID_TLMN = 3;
	/**
	 * Kiểu game.
	 */
	public static final int ID_TLMN_SOLO = 4;
	/**
	 * Kiểu game.
	 */
	public static final int ID_TLMNDL = 5;
	/**
	 * Kiểu game.
	 */
	public static final int ID_TLMNDL_SOLO = 6;
	/**
	 * Kiểu game.
	 */
	public static final int ID_PHOM = 7;
	/**
	 * Kiểu game.
	 */
	public static final int ID_PHOM_SOLO = 8;
	/**
	 * Kiểu game.
	 */
	public static final int ID_LIENG = 9;
	/**
	 * Kiểu game.
	 */
	public static final int ID_LIENG_SOLO = 10;

	/*
	 * Level game
	 */
	/**
	 * Level
	 */
	public static final int LEVEL_DIAMOND = 1;
	/**
	 * Level
	 */
	public static final int LEVEL_GOLD = 2;
	/**
	 * Level
	 */
	public static final int LEVEL_SILVER = 3;
	/**
	 * Level
	 */
	public static final int LEVEL_BLACK_DIAMOND = 4;
	/**
	 * Level
	 */
	public static final int LEVEL_NORMAL = 0;
}
