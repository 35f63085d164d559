package com.k2.vmg.trachanh;

/**
 * Display texts in Vietnamese; many are non-final and can be replaced at run time.
 */
public class ConstantString {
	
	//info
	public static final String LEVEL_DIAMOND = "Vip Kim cương";
	/**
	 * Labels matching the LEVEL_ values in ConstantInt by name.
	 */
	public static final String LEVEL_GOLD = "Vip Vàng";
	public static final String LEVEL_SILVER = "Vip Bạc";
	public static final String LEVEL_BLACK_DIAMOND = "Vip Kim cương đen";
	public static final String LEVEL_NORMAL = "Người chơi phổ thông";	
	public static final String FINAL_LV_HERE = "Bạn đang ở cấp độ cao nhất";	
	public static final String CURRENT_LV_IS = "Cấp độ hiện tại: ";
	public static final String NEXT_LV_IS = "Cấp độ tiếp theo: ";
	public static final String BENIFIS = "Quyền lợi: ";
	public static String TXT_BANGGIA = "Bảng giá";
	public static String TXT_UNKNOW = "Unknow";
	/**
	 * Format takes two integers and a string, in that order.
	 */
	public static String LINK_DOWNLOAD_AVATAR="http://avatar.example/%d-%d-%s";
	/**
	 * Tên game.
	 */
	public static final String TXT_XAM = "Xâm";
	/**
	 * Tên game.
	 */
	public static final String TXT_XAM_SOLO = "Xâm solo";
	/**
	 * Tên game.
	 */
	public static String TXT_BACAY = "Ba cây";
	/**
	 * Tên game.
	 */
	public static String TXT_BACAY_CHUONG = "Ba cây cướp chương";
	/**
	 * Tên game.
	 */
	public static String TXT_BACAY_GA = "Ba cây gà";
	/**
	 * Tên game.
	 */
	public static String TXT_PHOM = "Phỏm";
	/**
	 * Tên game.
	 */
	public static String TXT_PHOM_SOLO = "Phỏm solo";
	/**
	 * Tên game.
	 */
	public static String TXT_TLMN = "Tiến lên miền nam";
	/**
	 * Tên game.
	 */
	public static String TXT_TLMN_SOLO = "Tiến lên miền nam solo";
	/**
	 * Tên game.
	 */
	public static String TXT_TLMNDL = "Tiến lên miền nam đếm lá";
	/**
	 * Tên game.
	 */
	public static String TXT_TLMNDL_SOLO = "Tiến lên miền nam đếm lá solo";
	/**
	 * Tên game.
	 */
	public static String TXT_TLMB = "Tiến lên miền bắc";
	/**
	 * Tên game.
	 */
	public static String TXT_MB = "Mậu Binh";
	/**
	 * Tên game.
	 */
	public static String TXT_LIENG = "Liêng";

	/**
	 * Same text as TITLE_QUIZ but kept as a separate field.
	 */
	public static String TXT_QUIZ = "Olympia";
	
	// Title game
	/**
	 * Title game.
	 */
	public static String TITLE_QUIZ = "Olympia";
	/**
	 * Title game.
	 */
	public static String TITLE_BACAY = "BA CÂY THƯỜNG";
	/**
	 * Title game.
	 */
	public static String TITLE_BACAY_CHUONG = "BA CÂY CƯỚP CHƯƠNG";
	/**
	 * Title game.
	 */
	public static String TITLE_BACAY_GA = "BA CÂY GÀ";
	/**
	 * Title game.
	 */
	public static String TITLE_PHOM = "PHỎM";
	/**
	 * Title game.
	 */
	public static String TITLE_PHOM_SOLO = "PHỎM SOLO";
	/**
	 * Title game.
	 */
	public static String TITLE_TLMN = "TIẾN LÊN MIỀN NAM";
	/**
	 * Title game.
	 */
	public static String TITLE_TLMN_SOLO = "TIẾN LÊN MIỀN NAM SOLO";
	/**
	 * Title game.
	 */
	public static String TITLE_TLMNDL = "TIẾN LÊN MIỀN NAM ĐẾM LÁ";
	/**
	 * Title game.
	 */
	public static String TITLE_TLMNDL_SOLO = "TIẾN LÊN MIỀN NAM ĐẾM LÁ SOLO";
	/**
	 * Title game.
	 */
	public static String TITLE_TLMB = "TIẾN LÊN MIỀN BẮC";
	/**
	 * Title game.
	 */
	public static String TITLE_MB = "MẬU BINH";
	/**
	 * Title game.
	 */
	public static String TITLE_LIENG = "LIÊNG";
	/**
	 * Title game.
	 */
	public static String TITLE_LIENG_SOLO = "LIÊNG SOLO";
	/**
	 * Title game.
	 */
	public static String TITLE_XAM = "XÂM";
	/**
	 * Title game.
	 */
	public static String TITLE_XAM_SOLO = "XÂM SOLO";

	// Login
	/**
	 * Text đăng nhập.
	 */
	public static String TXT_SIGIN = "Đăng nhập";
	/**
	 * Text đăng kí.
	 */
	public static String TXT_SIGUP = "Đăng ký";
	/**
	 * Text đổi mật khẩu.
	 */
	public static String TXT_CHANGE_PWD = "Đổi mật khẩu";
	/**
	 * Text mật khẩu cũ.
	 */
	public static String TXT_OLD_PASS = "Mật khẩu cũ";
	/**
	 * Text mật khẩu mới.
	 */
	public static String TXT_NEW_PASS = "Mật khẩu mới";
	/**
	 * Text account.
	 */
	public static String TXT_ACCOUNT = "Tài khoản";
	/**
	 * Text mật khẩu.
	 */
	public static String TXT_PASSWORD = "Mật khẩu";
	/**
	 * Text nhập lại mật khẩu.
	 */
	public static String TXT_REPASSWORD = "Nhập lại mật khẩu";

	/**
	 * Text đóng.
	 */
	public static String TXT_CLOSE = "Đóng";
	/**
	 * Text đồng ý.
	 */
	public static String TXT_ACCECPT = "Đồng ý";

	/**
	 * Text cảnh báo.
	 */
	public static String TXT_ALERT_1 = "Tên đăng nhập,mật khẩu và mã bảo vệ không được trống!";

	/**
	 * Text cảnh báo.
	 */
	public static String TXT_ALERT_5 = "Mật khẩu và nhập lại mật khẩu phải giống nhau!";

	/**
	 * Text cảnh báo.
	 */
	public static String TXT_ALERT_2 = "Tài khoản đã tồn tại";

	/**
	 * Text cảnh báo.
	 */
	public static String TXT_ALERT_3 = "Đăng ký không thành công. ";

	/*
	 * String at Table
	 */
	/**
	 * Text.
	 */
	public static String TXT_BAN_BI_KICK_KHOI_BAN = "Bạn bị kick khỏi bàn";

	/*
	 * String at Button
	 */
	/**
	 * Text.
	 */
	public static String TXT_START = "Bắt đầu";
	/**
	 * Text.
	 */
	public static String TXT_QUICK_PLAY = "Chơi nhanh";
	/**
	 * Text.
	 */
	public static String TXT_NO_QUICK_PLAY = "Bắt chơi nhanh";
	/**
	 * Text.
	 */
	public static String TXT_REDY = "Sẵn sàng";
	/**
	 * Text.
	 */
	public static String TXT_UNREDY = "Bắt sẵn sàng";
	/**
	 * Action button labels on the game table.
	 */
	public static String TXT_DROP_CARD = "Đánh bài";
	public static String TXT_IGNORE_TURN = "Bỏ lượt";
	public static String TXT_DONE_GAME = "Xong game";
	public static String TXT_OPEN_ALL = "Lật tất";
	public static String TXT_DONE = "Xong";
	/**
	 * Text.
	 */
	public static String TXT_CONFIRM_QUIT = "Bạn có muốn thoát?";
	/**
	 * Text.
	 */
	public static String TXT_LIENG_SAP = "Sáp";
	/**
	 * Text.
	 */
	public static String TXT_LIENG_LIENG = "Liêng";
	/**
	 * Text.
	 */
	public static String TXT_LIENG_ANH = "Ảnh";
	/**
	 * Text.
	 */
	public static String TXT_TO = "Tố";
	/**
	 * Text.
	 */
	public static String TXT_UP_BO = "Úp bỏ";
	
	/**
	 * Menu labels.
	 */
	public static String TXT_NAP_TIEN = "Nạp tiền";
	public static String TXT_HELP = "Hướng dẫn";
	public static String TXT_CHANGE_PASS = "Đổi mật khẩu";
	public static String TXT_BXH = "Bảng xếp hạng";
	public static String TXT_BAOTRI = "Bảo trì";

}
