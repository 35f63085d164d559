/*
 * Carries one application event: an int type taken from the constants below plus at most one
 * payload, a message string, an argument array or an arbitrary object, depending on which
 * constructor built it. Each constructor sets the type and only its own payload field, leaving the
 * others null. There is no setter for type or object, so those two are fixed once built, while
 * message and args can still be replaced. Some type values equal service codes decoded in
 * K2Packet, such as 222, 20000, 20001 and 63994 to 63996.
 */
package com.k2.vmg.trachanh.net;

public class KEvent
{
	public static final int CONNECTION_LOST = 1;
	public static final int CONNECTION_MAKED = 123654;
	public static final int LOGIN_ERROR = 2;
	public static final int LOGIN_OK = 3;
	public static final int READY_STATUS_RECEIVED = 7;
	/**
	 * Codes in the 1700 range are grouped by game and continue at 1705 to 1707 further down; the
	 * type is a plain int and nothing here checks for clashes, so a new code must not reuse a
	 * value already listed.
	 */
	public static final int BACAY_DEPOSIT_RECEIVED = 1701;
	public static final int BACAY_FLIP_RECEIVED = 1702;
	
	public static final int QUIZ_DEPOSIT_RECEIVED = 1703;
	public static final int QUIZ_ANSWER_RECEIVED = 1704;
	
	public static final int CHAT_RECEIVED = 6;
	public static final int UNKOWN_ERROR = 65535;
	public static final int CARD_DROPED = 9;
	public static final int GAME_STARTED_RECEIVED = 8;
	public static final int PHOM_CARD_DRAWED = 10;
	public static final int PHOM_CARD_CATCHED = 11;
	public static final int PHOM_HA_PHOM_REQUESTED = 12;
	public static final int PHOM_HA_PHOM_DONE = 13;
	public static final int GAME_TINH_DIEM = 14;
	public static final int PHOM_GUI_REQUESTED = 15;
	public static final int PHOM_GUI_DONE = 16;
	public static final int TABLE_LEAVE = 17;
	public static final int TABLE_LIST = 18;
	public static final int MESSAGE_LIST = 19;
	public static final int USER_INFO_RECEIVED = 20;
	public static final int BUY_AVATAR_INFO_RECEIVED = 21;
	public static final int TOP_LEVEL_RECEIVED = 22;
	public static final int TOP_RICH_RECEIVED = 23;
	public static final int TABLE_RANDOM_RECEIVED = 24;
	public static final int INIT_CONFIG_RECEIVED = 25;
	public static final int SEND_FB_RESULT_RECEIVED = 26;
	public static final int DELETE_MESSAGE = 35;
	/**
	 * REGISTER is the only negative code.
	 */
	public static final int REGISTER = -1;
	public static final int ROOM_JOIN = 4;
	public static final int ROOM_LEAVE = 401;
	public static final int TABLE_JOIN = 5;
	/**
	 * UPDATE_BALANCE sits far outside the other ranges, as does CONNECTION_MAKED above.
	 */
	public static final int UPDATE_BALANCE = 66666666;
	public static final int LIST_FRIEND_RECEIVED = 31;
	public static final int REQUEST_MAKE_FRIEND_RECEIVED = 30;
	public static final int RESPONSE_MAKE_FRIEND_RECEIVED = 311;
	public static final int DELETE_FRIEND_STATUS_RECEIVED = 32;
	public static final int READ_MESSAGE = 33;
	public static final int SEND_MESSAGE_RESULT_RECEIVED = 34;
	public static final int SILENT_ERROR_RECEIVED = 302;
	public static final int LOGOUT_OK = 301;
	public static final int LOGIN_DUPLICATE = 91;
	public static final int LEAVE_BAR_RECEIVED = 260;
	
	public static final int QUAY_LOGIN_RESULT_RECEIVED = 43;
	public static final int QUAY_LOGOUT_RESULT_RECEIVED = 44;
	
	public static final int EVENT_LIST = 36;
	public static final int EVENT_REGISTER = 37;
	public static final int EVENT_CHANGE_PASS = 38;
	public static final int EVENT_MAIL_SET = 39;
	
	public static final int LIST_ROOM_RECEIVED = 42;
	public static final int LIST_AVATAR_RECEIVED = 211;
	public static final int SEARCH_FRIEND_RECEIVED = 83;
	public static final int GET_5_MESSAGES = 46;
	public static final int REMOVE_ALL_MESSAGE_RECEIVED = 47;
	public static final int PRIVATE_CHAT_RECEIVED = 48;
	public static final int GET_LIST_ITEM_RECEIVED = 261;
	public static final int BUY_NEW_AVATAR_RECEIVED = 251;
	public static final int BUY_ITEM_RECEIVED = 262;
	public static final int GET_MY_ITEM_RECEIVED = 263;
	public static final int PLAYER_MOVE_RECEIVED = 264;
	public static final int PLAYER_ACTION_RECEIVED = 266;
	public static final int PLAYER_EMO_RECEIVED = 267;
	public static final int PLAYER_BECOME_ZOMBIE_RECEIVED = 268;
	public static final int PLAYER_CATCH_ZOMBIE_RECEIVED = 269;
	public static final int PLAYER_ZOMBIE_ALIVE_RECEIVED = 270;
	public static final int THROW_ITEM_RECEIVED = 271;
	public static final int PICKUP_ITEM_RECEIVED = 272;
	public static final int SURF_PLAY_RECEIVED = 213;
	public static final int SURF_FINISH_RECEIVED = 214;
	public static final int JUMP_CHANGE_TEAM_RECEIVED = 215;
	public static final int JUMP_PASS_RECEIVED = 216;
	public static final int JUMP_PLAY_RECEIVED = 217;
	public static final int JUMP_USE_ITEM_RECEIVED = 218;
	public static final int SURF_SPEED_TYPE_RECEIVED = 219;
	
	public static final int GAME_LIST_INVITE_RECEIVED = 801;
	public static final int GAME_INVITE_RESULT_RECEIVED = 802;
	public static final int GAME_INVITE_RECEIVED = 803;
	
	public static final int GOI_XAM = 85;
	public static final int BACAY_CHUONG_ROUND_BET = 86;
	public static final int BACAY_CHUONG_CONFIRM_ROUND_BET = 89;
	public static final int BACAY_CHUONG_START_BET = 88;
	
	public static final int LIST_BLINDS = 152;
	
	public static final int GAME_SET_MAX_PLAYER_RECEIVED = 141;
	public static final int GAME_SET_TBL_PWD_RECEIVED = 142;
	
	public static final int NAP_THE_CAO_RESULT_RECEIVED = 92;
	
	public static final int MB_SORT_CARD_DONE = 1801;
	public static final int MB_COMPARE_CARD = 1802;
	public static final int MB_SUPER_WIN = 1803;
	
	public static final int LIENG_TO = 1851;
	public static final int LIENG_UP_BO = 1852;
	
	public static final int BACAY_CHANGE_RULER = 1900;
	public static final int BACAY_SHOW_ALL = 1901;
	public static final int BACAY_START_NEW_GAME = 1902;
	
	public static final int TLMB_DEPOSIT_RECEIVED = 1706;
	public static final int TLMB_SKIP_TURN_RECEIVED = 1707;
	
	public static final int PHOM_DEPOSIT_RECEIVED = 161;
	
	public static final int BACAY_NEW_DEPOSIT_RECEIVED = 70;
	
	/**
	 * MSG_SLIDER,
	 * MSG_POPUP,
	 * TOAST_MESSAGE,
	 */
	public static final int MSG_SLIDER = 63995;
	public static final int MSG_POPUP = 63994;
	public static final int TOAST_MESSAGE = 63996;
	
	/**
	 * GET_CAPTRA and EXCHANGE_RATE share values with K2Packet services 20000 and 20001; for 20000
	 * K2Packet returns the raw body bytes rather than a parsed message.
	 */
	public static final int GET_CAPTRA = 20000;
	public static final int ACTION_POP_YEU_CAU_DANG_KY = 63998;
	public static final int ACTION_POP_YEU_CAU_NHAN_TIN = 63999;
	public static final int ACTION_DUPLICATE_LOGIN = 64001;
	/**
	 * ERROR equals service 64000, which K2Packet decodes as a CommonString.
	 */
	public static final int ERROR = 64000;
	public static final int CHECK_USERNAME_RECEIVED = 402;
	public static final int UPDATE_GENDER_RECEIVED = 404;
	public static final int QUIZ_NUM_QUESTION_RECEIVED = 1705;
	
	public static final int FORUM_CONTENT_RECEIVED = 3507;
	public static final int MISSION_RECEIVED = 3500;
	
	public static final int EXCHANGE_RATE = 20001;
	
	public static final int BEM_QUICK_PLAY = 910;
	/**
	 * BEM_RESUME_GAME equals service 222, which K2Packet decodes as a CommonVectorValue.
	 */
	public static final int BEM_RESUME_GAME = 222;
	
	/**
	 * Event code, set only by a constructor and read through getType.
	 */
	private int type;
	/**
	 * Payload fields; each constructor fills at most one of message, args and object.
	 */
	private String message;
	private Object[] args;
	private Object object;

	public String getMessage()
	{
		return message;
	}

	/**
	 * Stores the caller's array reference without copying, so later changes to that array show
	 * through getArgs.
	 */
	public void setArg(Object[] object) {
		this.args = object;
	}
	
	public Object[] getArgs() {
		return args;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public int getType()
	{
		return type;
	}

	/**
	 * Event with no payload; getMessage, getArgs and getObject all return null.
	 */
	public KEvent(int type)
	{
		this.type = type;
	}

	/**
	 * The object is stored as given and returned unchanged by getObject.
	 */
	public KEvent(int type, Object object)
	{
		this.type = type;
		this.object = object;
	}
	
	public Object getObject() {
		return object;
	}

	/**
	 * Because Object[] is also an Object, an argument statically typed as Object[] resolves to
	 * this constructor and fills args, while one typed as Object fills object instead.
	 */
	public KEvent(int type, Object[] args)
	{
		this.type = type;
		this.args = args;
	}

	/**
	 * A String argument picks this overload over the Object one because String is more specific; a
	 * bare null as the second argument does not compile, being ambiguous between the Object[] and
	 * String overloads.
	 */
	public KEvent(int type, String message)
	{
		this.type = type;
		this.setMessage(message);
	}
}
