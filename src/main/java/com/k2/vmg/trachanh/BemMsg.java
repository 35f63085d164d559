/*
 * Holds Vietnamese user-facing messages for connection failure, lost connection and duplicate
 * login.
 */
package com.k2.vmg.trachanh;

public class BemMsg {
	// connection
	public static String ERROR_CONNECTION = "Lỗi kết nối server";
	public static String ERROR_LOST_CONNECTION = "Mất kết nối tới server. Bạn hãy đăng nhập lại";
	public static String MSG_DUPLICATE_LOGIN = "Có người đăng nhập vào tài khoản này";

}
