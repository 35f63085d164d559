package com.k2.vmg.trachanh;

import android.graphics.drawable.Drawable;

import com.k2.vmg.trachanh.data.Tygia;
import com.k2.vmg.trachanh.net.K2P;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Class lưu giữ thông tin của người chơi.
 */
public class BemContext {

	/** Instance của class BemContext. */
	public static BemContext instance = new BemContext();

	/** username. */
	public String username;

	/** password. */
	public String password;

	/** Mã game hiện tại. */
	public String currentGameCode = "";

	public int serverId;
	public int avatarId;
	public Drawable myavatar;
	public int balance;
	public String requestId;
	public String sessionId;
	public String screen_name;
	public String imgAvatar;
	public int gender;

	public ArrayList<String> listTitle = new ArrayList<String>();
	public ArrayList<String> listContent = new ArrayList<String>();
	public boolean isNewNotify = true;
	public boolean is_Notify_Forum = false;
	public boolean isQuick = false;
	public int timeQuick = 0;
	public boolean exitApp = false;
	public boolean reconnect = true;

	public Vector<Integer> blinds = null;
	public Vector<String> disableGames = null;
	public Tygia tygia;
	public boolean isLoggedFacebook = false;
	public boolean ignoreInvite = false;

	/** Kết nối với server. */
	public K2P session = new K2P();

	/**
	 * Constructor không có tham số.
	 */
	private BemContext() {
	}

	/**
	 * Hàm kết nối K2P.
	 * 
	 * @throws Exception
	 *             exception.
	 */
	public void connect() throws Exception {
		// A socket that cannot be opened only leaves isConnected false, so callers check it
		// afterwards; any other failure of the connect is thrown to the caller.
		session.connect();
	}

	public boolean isConnected() {
		return session.isConnected();
	}

	/**
	 * Đóng kết nối K2P.
	 */
	public void close() {
		// Errors on close are only logged, so closing twice does not throw.
		try {
			session.disConnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
