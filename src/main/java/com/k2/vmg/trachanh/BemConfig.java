/*
 * Global mutable settings held in public static fields: server and notification URLs, client
 * version and OS, socket host and port, the server list, SMS syntaxes and switches for payment
 * channels, Facebook and forum. Any class can read or overwrite them at any time, so the values
 * seen depend on what ran before.
 */
package com.k2.vmg.trachanh;

import com.k2.vmg.trachanh.data.ConfigResult;
import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.data.SmsSyntax;

import java.util.Vector;

public class BemConfig {

	public static String LINK_SEND_REQUEST = "http://config.example/server/fb.php?";
	public static final int INTERVAL_ADD_PKG = 300;
	public static final String VERSION = "3.6.0";

	public static final String OS_TYPE = "ANDROID";

	public static String AVATAR = "avatar";

	public static String CP_FULL_FUNCTION = "k2tek";

	public static String ACCESS_TOKEN = "";

	public static String FB_ID = "";

	public static int mFaceBookGender;

	public static Vector<SmsSyntax> vNapSyntax = new Vector<SmsSyntax>();
	public static SmsSyntax syntaxGift;
	public static String EMAIL = "support@mail.example";
	public static String CP = "k2tek";
	public static String IMEI = "";
	public static String SUBCP = "";
	public static String INVITING_REFERRER = "";

	public static String URL_SERVER = "http://config.example/server/config.php?os=";

	public static ConfigResult configResult;

	public static boolean showChoseServer = false;
	public static boolean hasSubCp = false;
	public static boolean hasFaceBook = false;
	public static boolean hasForum = true;
	public static boolean hasCardViettel = true;
	public static boolean hasCardVina = true;
	public static boolean hasCardMobi = true;
	public static boolean hasCardFpt = true;
	public static boolean hasSms = true;
	public static boolean hasCardVtc = true;
	public static boolean hasCardMega = true;

	public static boolean hasReferrer = false;

	/**
	 * Starts empty rather than null, like vNapSyntax, so it can be iterated before anything is
	 * added.
	 */
	public static Vector<ServerInfor> lstServer = new Vector<ServerInfor>();
	public static String HOST = "socket.example";
	public static int PORT = 6767;
	public static SmsSyntax syntaxRecoverPwd;
	public static SmsSyntax syntaxRegister;
	public static boolean hasGoogleAnalytics = false;
	public static boolean khuyen_mai = false;

	public static int god = 0;
	public static String KM_SMS = "";
	public static String KM_Thecao = "";
	public static String profile_god = "";

	public static int user_god = 0;

	public static String rv = "0";
	/**
	 * VERSION is a compile-time constant and is joined in when the class loads; the token
	 * parameter at the end is left empty.
	 */
	public static String URL_NOTIFICATION = "http://config.example/server/notification.php?os=ANDROID&vs="
			+ VERSION + "&token=";
	public static int unRead = 0;

	public static int maxBet = 0;

}
