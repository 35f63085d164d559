/*
 * Runs a background loop that reads packets from a SocketHandler and turns each one into a KEvent
 * passed to the K2P session. The constructor starts the thread at once; run receives a packet,
 * hands it to process, then sleeps 50 ms, until the quit flag is set by stopThread or by a null
 * packet. process switches on the packet's service number and either fires an event with the raw
 * data object or calls a handler that unpacks it first. Several cases also write shared static
 * state in BemConfig and BemContext.instance: payment flags, unread count, balance, blinds, rates,
 * quick-play timing and disabled games. Game-specific handlers branch on
 * BemContext.instance.currentGameCode, which joinTableReceived fills in when it is empty, so that
 * code must be set before start, drop, score or leave packets arrive.
 */
package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.data.CaptraResponse;
import com.k2.vmg.trachanh.data.FriendList;
import com.k2.vmg.trachanh.data.FriendResponse;
import com.k2.vmg.trachanh.data.GameInfo;
import com.k2.vmg.trachanh.data.KParser2;
import com.k2.vmg.trachanh.data.TopLevel;
import com.k2.vmg.trachanh.data.Tygia;
import com.k2.vmg.trachanh.data.Tyle;
import com.k2.vmg.trachanh.data.UserTicker;
import com.k2.vmg.trachanh.gambling.CardMapper;
import com.k2.vmg.trachanh.gambling.PhomTable;
import com.k2.vmg.trachanh.gambling.QuizAnswer;
import com.k2.vmg.trachanh.gambling.QuizQuestion;
import com.k2.vmg.trachanh.gambling.TlmbDropResult;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GameTopUser;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.ListUserResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.OlpPlayerAnswer;
import com.k2.vmg.trachanh.proto.OlpQuestion;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.util.KLog;

import java.util.Vector;

/**
 * Owns one receive loop per connection; every handler ends in fireEvent, so events reach the
 * session in the order their packets were read.
 */
public class InputThread extends Thread {

	/**
	 * Source of packets; its connected flag is cleared here when a read returns null.
	 */
	private SocketHandler socketHandler;
	/**
	 * Checked only at the top of each loop pass, so setting it stops the thread after the current
	 * receive and process finish.
	 */
	public boolean quit = false;
	/**
	 * Every event built in this class is forwarded to this session.
	 */
	private K2P session;

	/**
	 * Both fields are assigned before start() because run may begin before the constructor returns
	 * and needs them at once.
	 */
	public InputThread(SocketHandler socket, K2P session) {
		this.socketHandler = socket;
		this.session = session;
		start();
		KLog.log("------ Started input thread");
	}

	@Override
	public void run() {
		// One pass per packet; exits only through the quit flag, never through an exception.
		while (!quit) {
			yield();
			try {
				// The received packet goes straight to process, which treats null as a lost
				// connection.
				process(socketHandler.receivePacket());
				// The 50 ms pause after each packet caps throughput at roughly 20 packets per
				// second.
				sleep(50);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Does not interrupt the thread; the loop notices the flag on its next check.
	 */
	public void stopThread() {
		quit = true;
	}

	/**
	 * Single exit point for all handlers below, so a change in delivery affects every event.
	 */
	public void fireEvent(KEvent event) {
		session.fireEvent(event);
	}

	/**
	 * Errors inside the switch are caught and printed below, so one malformed packet is logged and
	 * the loop keeps reading.
	 */
	private void process(K2Packet pkt) throws Exception {
		// A null packet means the read failed: the loop is told to stop and the socket is marked
		// disconnected before returning.
		if (pkt == null) {
			quit = true;
			socketHandler.connected = false;
			KLog.log("QUIT vi ko doc duoc packet");
			return;
		}
		try {
			switch (pkt.service) {
			case 0:
				fireEvent(new KEvent(KEvent.REGISTER, pkt.getDataObject()));
				break;
			// Services 1 and 90 carry the same login response and share this branch.
			case 1:
			case 90:
				LoginResponse loginRps = (LoginResponse) pkt.getDataObject();
				// payment is a bitmask with one flag per bit, 1 through 64; for example payment 5
				// is 1 + 4, so hasSms and the flag tested with 4 become true and the other five
				// false.
				int payment = loginRps.getPayment();
				BemConfig.khuyen_mai = loginRps.getHasKM();
				BemConfig.unRead = loginRps.getUnreadMsg();
				System.out.println("PAYMENT=" + loginRps.getPayment() + "|" + ((payment & 1) == 1));
				BemConfig.hasSms = (payment & 1) == 1;
				BemConfig.hasCardViettel = (payment & 2) == 2;
				BemConfig.hasCardVina = (payment & 4) == 4;
				BemConfig.hasCardMobi = (payment & 8) == 8;
				BemConfig.hasCardFpt = (payment & 16) == 16;
				BemConfig.hasCardMega = (payment & 32) == 32;
				BemConfig.hasCardVtc = (payment & 64) == 64;
				System.out.println("HAS SMSMS1=" + BemConfig.hasSms);
				// When the response asks for a seed, the seed code is sent back through
				// transmitAuth and LOGIN_OK is not fired yet; LOGIN_OK fires only for a response
				// without that request, after the disabled-game list is stored.
				if (loginRps.getGenSeed()) {
					KLog.log("avacvavvavav");
					BemContext.instance.session.transmitAuth(loginRps.getSeedCode());
				} else {
					BemContext.instance.disableGames = loginRps.getLstDisableGame();
					fireEvent(new KEvent(KEvent.LOGIN_OK, loginRps));
				}
				break;
			case 2:
				fireEvent(new KEvent(KEvent.LIST_ROOM_RECEIVED, pkt.getDataObject()));
				break;
			case 3:
				fireEvent(new KEvent(KEvent.ROOM_JOIN, pkt.getDataObject()));
				break;
			case 4:
				fireEvent(new KEvent(KEvent.ROOM_LEAVE));
				break;
			case 5:
			// Services 5, 354 and 355 all reach listeners as the same TABLE_LIST event with the
			// unparsed data.
			case 354:
			case 355:
				fireEvent(new KEvent(KEvent.TABLE_LIST, pkt.getDataObject()));
				break;
			case 7:
				fireEvent(new KEvent(KEvent.LOGOUT_OK, pkt.getDataObject()));
				break;
			case 8:
				System.out.println("ACTION_DUPLICATE_LOGIN");
				fireEvent(new KEvent(KEvent.ACTION_DUPLICATE_LOGIN));
				break;
			case 10:
				userInfoReceived(pkt.getDataObject());
				break;
			case 11:
				sendMessageResultReceived(pkt.getDataObject());
				break;
			case 12:
				fireEvent(new KEvent(KEvent.MESSAGE_LIST, pkt.getDataObject()));
				break;
			case 13:
				fireEvent(new KEvent(KEvent.DELETE_MESSAGE, pkt.getDataObject()));
				break;
			case 15:
				requestMakeFriendResultReceived(pkt.getDataObject());
				break;
			case 16:
				replyMakeFriendRequestReceived(pkt.getDataObject());
				break;
			case 17:
				deleteFriendReceived(pkt.getDataObject());
				break;
			case 18:
				fireEvent(new KEvent(KEvent.LIST_AVATAR_RECEIVED, pkt.getDataObject()));
				break;
			case 22:
				fireEvent(new KEvent(KEvent.EVENT_LIST, pkt.getDataObject()));
				break;
			case 25:
				// The new balance is stored in the context before the event fires, so listeners
				// that read BemContext see the updated value.
				BemContext.instance.balance = ((CommonInt) pkt.getDataObject()).getValue();
				fireEvent(new KEvent(KEvent.UPDATE_BALANCE, pkt.getDataObject()));
				break;
			case 30:
				friendListReceived(pkt.getDataObject());
				break;
			case 33:
				fireEvent(new KEvent(KEvent.EVENT_CHANGE_PASS, pkt.getDataObject()));
				break;
			case 35:
				fireEvent(new KEvent(KEvent.EVENT_MAIL_SET, pkt.getDataObject()));
				break;
			case 36:
				checkUsernameReceived(pkt.getDataObject());
				break;
			// Only bumps the unread counter; no event fires, so screens see the change only when
			// they next read BemConfig.unRead.
			case 37:
				System.out.println("=Input>>Co mail moi");
				BemConfig.unRead++;
				break;
			case 38:
				fireEvent(new KEvent(KEvent.NAP_THE_CAO_RESULT_RECEIVED, pkt.getDataObject()));
				break;
			// Services 39 and 40 share one handler.
			case 39:
			case 40:
				speakerRoomResultReceived(pkt.getDataObject());
				break;
			case 41:
				fireEvent(new KEvent(KEvent.UPDATE_GENDER_RECEIVED, pkt.getDataObject()));
				break;
			case 44:
				// Services 44 and 48 parse with getChatMessage2 while 50 uses getChatMessage; each
				// wraps the parsed message in a one-element array.
				fireEvent(new KEvent(KEvent.CHAT_RECEIVED, new Object[] { KParser2.getChatMessage2(pkt.getDataObject()) }));
				break;
			case 45:
				topUserReceived(pkt.getDataObject());
				break;
			case 47:
				fireEvent(new KEvent(KEvent.REMOVE_ALL_MESSAGE_RECEIVED, pkt.getDataObject()));
				break;
			case 48:
				fireEvent(new KEvent(KEvent.PRIVATE_CHAT_RECEIVED, new Object[] { KParser2.getChatMessage2(pkt.getDataObject()) }));
				break;
			case 50:
				fireEvent(new KEvent(KEvent.CHAT_RECEIVED, new Object[] { KParser2.getChatMessage(pkt.getDataObject()) }));
				break;
			case 51:
				joinTableReceived(pkt.getDataObject());
				break;
			case 52:
				leaveTableReceived(pkt.getDataObject());
				break;
			case 53:
				readyStatusReceived(pkt.getDataObject());
				break;
			case 54:
				startGameReceived(pkt.getDataObject());
				break;
			case 55:
				drawCardReceived(pkt.getDataObject());
				break;
			case 56:
				catchCardReceived(pkt.getDataObject());
				break;
			case 57:
				dropCardResultReceived(pkt.getDataObject());
				break;
			case 58:
				haPhomReceived(pkt.getDataObject());
				break;
			case 59:
				haPhomRequested();
				break;
			case 61:
				guiReceived(pkt.getDataObject());
				break;
			case 62:
				tinhDiemReceived(pkt.getDataObject());
				break;
			case 64:
				guiRequestedReceived();
				break;
			case 67:
				invitePlayerReceived(pkt.getDataObject());
				break;
			case 68:
				randomTableReceived(pkt.getDataObject());
				break;
			// Service 69 goes to the same invite handler as 67.
			case 69:
				invitePlayerReceived(pkt.getDataObject());
				break;
			case 70:
				depositReceived(pkt.getDataObject());
				break;
			case 72:
				tlmbSkipTurnResultReceived(pkt.getDataObject());
				break;
			case 73:
				setTablePwdResultReceived(pkt.getDataObject());
				break;
			case 74:
				setMaxPlayerResultReceived(pkt.getDataObject());
				break;
			case 76:
				fireEvent(new KEvent(KEvent.LIENG_TO, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
				break;
			case 78:
				fireEvent(new KEvent(KEvent.LIENG_UP_BO, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
				break;
			case 79:
				fireEvent(new KEvent(KEvent.BACAY_CHANGE_RULER, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
				break;
			case 80:
				fireEvent(new KEvent(KEvent.BACAY_SHOW_ALL, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
				break;
			case 81:
				fireEvent(new KEvent(KEvent.BACAY_START_NEW_GAME, new Object[] { (CommonVectorValue) pkt.getDataObject() }));
				break;
			case 83:
				searchFriendReceive(pkt.getDataObject());
				break;
			case 85:
				fireEvent(new KEvent(KEvent.GOI_XAM, pkt.getDataObject()));
				break;
			case 86:
				getBacayChuongBetRound(pkt.getDataObject());
				break;
			case 87:
				listInvitePlayerReceived(pkt.getDataObject());
				break;
			case 88:
				getBacayChuongStartBlind(pkt.getDataObject());
				break;
			case 89:
				getBacayChuongConfirmRoundBet(pkt.getDataObject());
				break;
			case 91:
				quickplay(pkt.getDataObject());
				break;
			case 97:
				maubinhSuperWin(pkt.getDataObject());
				break;
			case 98:
				maubinhSortCardDone(pkt.getDataObject());
				break;
			case 99:
				maubinhCompare(pkt.getDataObject());
				break;
			case 150:
				fireEvent(new KEvent(KEvent.INIT_CONFIG_RECEIVED, pkt.getDataObject()));
				break;
			case 151:
				fireEvent(new KEvent(KEvent.SEND_FB_RESULT_RECEIVED, pkt.getDataObject()));
				break;
			case 152: // get blind
				// Blinds are stored for later reads; no event fires.
				BemContext.instance.blinds = ((CommonVectorValue) pkt.getDataObject()).getLstIntValue();
				break;
			case 200:
				bacayFlipReceived(pkt.getDataObject());
				break;
			case 210:
				quizAnswerReceived(pkt.getDataObject());
				break;
			case 211:
				quizNumQuestionReceived(pkt.getDataObject());
				break;
			case 222:
				getReJoinTable(pkt.getDataObject());
				break;
			case 251:
				fireEvent(new KEvent(KEvent.BUY_NEW_AVATAR_RECEIVED, pkt.getDataObject()));
				break;
			// Service 252 is accepted and ignored, so it does not reach the default log line.
			case 252:
				break;
			case 253:
				KLog.log("ping received");
				// Each ping is answered at once with a pong from this thread.
				BemContext.instance.session.sendPong();
				break;
			case 260:
				fireEvent(new KEvent(KEvent.LEAVE_BAR_RECEIVED, pkt.getDataObject()));
				break;
			case 262:
				fireEvent(new KEvent(KEvent.BUY_ITEM_RECEIVED, pkt.getDataObject()));
				break;
			case 263:
				getMyItemInfoReceived(pkt.getDataObject());
				break;
			case 264:
				fireEvent(new KEvent(KEvent.PLAYER_MOVE_RECEIVED, pkt.getDataObject()));
				break;
			case 266:
				fireEvent(new KEvent(KEvent.PLAYER_ACTION_RECEIVED, pkt.getDataObject()));
				break;
			case 267:
				fireEvent(new KEvent(KEvent.PLAYER_EMO_RECEIVED, pkt.getDataObject()));
				break;
			case 332:
			{
				CommonString msgProto = (CommonString) pkt.getDataObject();
				// The event id is the raw service number 332, not a KEvent constant; 3003 and 3502
				// below do the same.
				fireEvent(new KEvent(332, msgProto));
			}
			break;
			case 3003:
				fireEvent(new KEvent(3003, pkt.getDataObject()));
				break;
			case 3006:
				// promotion texts for SMS and card top-up
				Vector<String> vString = ((CommonVectorValue) pkt.getDataObject()).getLstStringValue();
				// Reads elements 1 and 2 only, so the list needs at least three strings; fewer
				// throws and the outer catch drops the packet.
				BemConfig.KM_SMS = vString.elementAt(1);
				BemConfig.KM_Thecao = vString.elementAt(2);
				break;
			case 3007:
				// Same flag and seed handling as the login branch, but the no-seed path only
				// refreshes the disabled-game list and never fires LOGIN_OK.
				LoginResponse ln = (LoginResponse) pkt.getDataObject();
				int payment1 = ln.getPayment();
				BemConfig.khuyen_mai = ln.getHasKM();
				BemConfig.unRead = ln.getUnreadMsg();
				System.out.println("PAYMENT=" + ln.getPayment() + "|" + ((payment1 & 1) == 1));
				BemConfig.hasSms = (payment1 & 1) == 1;
				BemConfig.hasCardViettel = (payment1 & 2) == 2;
				BemConfig.hasCardVina = (payment1 & 4) == 4;
				BemConfig.hasCardMobi = (payment1 & 8) == 8;
				BemConfig.hasCardFpt = (payment1 & 16) == 16;
				BemConfig.hasCardMega = (payment1 & 32) == 32;
				BemConfig.hasCardVtc = (payment1 & 64) == 64;
				System.out.println("HAS SMSMS1=" + BemConfig.hasSms);
				if (ln.getGenSeed()) {
					KLog.log("avacvavvavav");
					BemContext.instance.session.transmitAuth(ln.getSeedCode());
				} else {
					BemContext.instance.disableGames = ln.getLstDisableGame();
				}
				break;
			case 3500:
				fireEvent(new KEvent(KEvent.MISSION_RECEIVED, pkt.getDataObject()));
				break;
			case 3502:
				fireEvent(new KEvent(3502, pkt.getDataObject()));
				break;
			case 3507:
				fireEvent(new KEvent(KEvent.FORUM_CONTENT_RECEIVED, pkt.getDataObject()));
				break;
			case 20000:
				// The payload here is a raw byte array rather than a message object.
				getCaptra(pkt.getDataObject());
				break;
			case 20001:
				tygia(pkt.getDataObject());
				break;
			case 63994:
				CommonString msgpop = (CommonString) pkt.getDataObject();
				// Services 63994, 63995 and 63996 each pass the string value alone, wrapped in a
				// one-element array, under different event ids.
				fireEvent(new KEvent(KEvent.MSG_POPUP, new Object[] { msgpop.getValue() }));
				break;
			case 63995:
				CommonString msgslider = (CommonString) pkt.getDataObject();
				fireEvent(new KEvent(KEvent.MSG_SLIDER, new Object[] { msgslider.getValue() }));
				break;
			case 63996:
				CommonString msgPro = (CommonString) pkt.getDataObject();
				fireEvent(new KEvent(KEvent.TOAST_MESSAGE, new Object[] { msgPro.getValue() }));
				break;
			case 63998:
				requestRegister(pkt.getDataObject());
				break;
			case 63999:
				requestSms(pkt.getDataObject());
				break;
			case 64000:
			{
				CommonString msgProto = (CommonString) pkt.getDataObject();
				String msg;
				// A null message still fires ERROR, with a fixed local text in place of the
				// server's.
				if (msgProto == null) {
					KLog.logProto("----------------- error read 64000");
					msg = "L\u1ed7i \u0111\ufffd?c d\u1eef li\u00eau server";
				} else {
					msg = msgProto.getValue();
				}
				Object[] args1 = { msg };
				fireEvent(new KEvent(KEvent.ERROR, args1));
			}
			break;
			default:
				// Unlisted services are logged and dropped without an event.
				KLog.log("---------- Not fire event in input thread yet");
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Phom tables receive the rejoin data unparsed; the tien len and sam codes listed are parsed
	 * by getTlReJoinTable; any other game code fires nothing.
	 */
	private void getReJoinTable(Object obj) {
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("solophom")) {
			fireEvent(new KEvent(KEvent.BEM_RESUME_GAME, new Object[] { obj }));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("solotienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("solotienlenmndc") || BemContext.instance.currentGameCode.equals("sam") || BemContext.instance.currentGameCode.equals("solosam")) {
			getTlReJoinTable(obj);
		}
	}

	/**
	 * Expects the int list laid out as [current player, hand cards..., -1, dropped cards...]; for
	 * example [2, 10, 11, -1, 30] gives player 6, hand [10, 11] and dropped [30] after the mapping
	 * below.
	 */
	private void getTlReJoinTable(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector vInt = cvv.getLstIntValue();
		int currentPlayer = (Integer) vInt.elementAt(0);
		Vector vCard = new Vector();
		Vector vCardOff = new Vector();
		int pos = 0;
		for (int i = 1; i < vInt.size(); i++) {
			if ((Integer) vInt.get(i) == -1) {
				// pos skips past the -1 separator so the second loop starts on the first dropped
				// card.
				pos = i + 1;
				break;
			}
			vCard.add(vInt.get(i));
		}
		for (int i = pos; i < vInt.size(); i++) {
			vCardOff.add(vInt.get(i));
		}
		// Only the values 1 and 2 are remapped, to 9 and 6; any other player value passes through
		// unchanged.
		if (currentPlayer == 1) {
			currentPlayer = 9;
		} else if (currentPlayer == 2) {
			currentPlayer = 6;
		}
		Object[] args = { currentPlayer, CardMapper.convertCardTienlenToRender(vCard), CardMapper.convertCardTienlenToRender(vCardOff) };
		fireEvent(new KEvent(KEvent.BEM_RESUME_GAME, args));
	}

	/**
	 * Splits the int list into four runs separated by -1: actions, hand, played and stolen cards,
	 * after the leading player value; the event args put them in the order player, hand, played,
	 * stolen, actions.
	 */
	private void getPhomReJoinTable(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector vInt = cvv.getLstIntValue();
		int currentPlayer = (Integer) vInt.elementAt(0);
		Vector vCard = new Vector();
		Vector vAction = new Vector();
		Vector vCardPlay = new Vector();
		Vector vCardSteal = new Vector();
		int pos = 0;
		for (int i = 1; i < vInt.size(); i++) {
			if ((Integer) vInt.get(i) == -1) {
				pos = i + 1;
				break;
			}
			vAction.add(vInt.get(i));
		}
		// Each loop resumes at pos, the index just after the previous separator.
		for (int i = pos; i < vInt.size(); i++) {
			if ((Integer) vInt.get(i) == -1) {
				pos = i + 1;
				break;
			}
			vCard.add(vInt.get(i));
		}
		for (int i = pos; i < vInt.size(); i++) {
			if ((Integer) vInt.get(i) == -1) {
				pos = i + 1;
				break;
			}
			vCardPlay.add(vInt.get(i));
		}
		for (int i = pos; i < vInt.size(); i++) {
			vCardSteal.add(vInt.get(i));
		}
		Object[] args = { currentPlayer, vCard, vCardPlay, null, null };
		args[3] = vCardSteal;

		args[4] = vAction;
		fireEvent(new KEvent(KEvent.BEM_RESUME_GAME, args));
	}

	/**
	 * Reads two ints: a switch, where 1 turns quick play on, and a time in seconds.
	 */
	private void quickplay(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;

		int quick = (Integer) rps.getLstIntValue().get(0);
		int cTime = (Integer) rps.getLstIntValue().get(1);

		Object[] args = { quick, cTime };
		// quick == 1 turns quick play on; cTime is given in seconds
		if (quick == 1) {
			// Stored in milliseconds, so cTime 15 becomes 15000; when quick play is turned off,
			// timeQuick keeps its last value.
			BemContext.instance.timeQuick = cTime * 1000;
			BemContext.instance.isQuick = true;
		} else {
			BemContext.instance.isQuick = false;
		}
		fireEvent(new KEvent(KEvent.BEM_QUICK_PLAY, args));
	}

	private void getCaptra(Object obj) {
		// The raw bytes are wrapped with a fixed session id string and sent as a single argument.
		byte[] rps = (byte[]) obj;
		String sessionId = "20";
		CaptraResponse cap = new CaptraResponse(sessionId, rps);
		Object[] args = { cap };
		fireEvent(new KEvent(KEvent.GET_CAPTRA, args));
	}

	private void requestSms(Object obj) {
		CommonVectorValue ret = (CommonVectorValue) obj;
		Vector<String> vStr = ret.getLstStringValue();
		// Needs at least three strings; the three are passed in their received order.
		Object[] args = { vStr.get(0), vStr.get(1), vStr.get(2) };
		fireEvent(new KEvent(KEvent.ACTION_POP_YEU_CAU_NHAN_TIN, args));
	}

	private void requestRegister(Object obj) {
		CommonVectorValue ret = (CommonVectorValue) obj;
		Vector<String> vStr = ret.getLstStringValue();
		Object[] args = { vStr.get(0) };
		fireEvent(new KEvent(KEvent.ACTION_POP_YEU_CAU_DANG_KY, args));
	}

	/**
	 * Converts the server's user list into one TopLevel group titled with the reply's game name
	 * and fires it with the reply's session id as a string.
	 */
	private void searchFriendReceive(Object obj) {
		System.out.println("INPUT THREAD SEARCH FRIEND");
		try {

			GameTopUser user = (GameTopUser) obj;
			Vector vTopLevel = new Vector();
			GameTopUser gameTop = (GameTopUser) obj;

			String gameTitle = gameTop.getGameName();
			TopLevel topLevel = new TopLevel(gameTitle);

			Vector vUserProto = gameTop.getLstUser();

			String session = gameTop.getSessionId() + "";

			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				com.k2.vmg.trachanh.data.User user1 = new com.k2.vmg.trachanh.data.User();
				user1.setStatus(userProto.getUserStatus());
				user1.setUsername(userProto.getUsername());
				user1.setLevel(userProto.getLevel());
				user1.setWin(userProto.getWinMatch());
				user1.setLoose(userProto.getLooseMatch());
				int gender = userProto.getGender();
				user1.setBalance(userProto.getBalance());
				user1.setGod(userProto.getGod());
				user1.point = userProto.getExperience();
				user1.setImgAvatar(userProto.getImgAvatar());
				user1.setGender(gender);
				// Only the value 1 sets the user online; other values leave the User's default.
				if (userProto.getOnline() == 1) {
					user1.setOnline(true);
				}
				// Game, room and table details are copied only when the user sits at a table, that
				// is tableId is not -1.
				boolean b = userProto.getTableId() != -1;
				if (b) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					user1.gameCode = gameCode;
					user1.gameName = gameName;
					user1.roomName = userProto.getRoomName();
					user1.roomId = userProto.getRoomId();
					user1.tableName = userProto.getTableName();
					user1.tableId = userProto.getTableId();
					user1.setGod(userProto.getGod());
				}
				topLevel.vUser.addElement(user1);
			}
			vTopLevel.addElement(topLevel);
			fireEvent(new KEvent(KEvent.SEARCH_FRIEND_RECEIVED, new Object[] { vTopLevel, session }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same TopLevel structure as searchFriendReceive, but also copies the screen name
	 * and fires TOP_LEVEL_RECEIVED.
	 */
	private void topUserReceived(Object obj) {
		try {

			GameTopUser user = (GameTopUser) obj;
			Vector vTopLevel = new Vector();
			GameTopUser gameTop = (GameTopUser) obj;

			String gameTitle = gameTop.getGameName();
			TopLevel topLevel = new TopLevel(gameTitle);

			Vector vUserProto = gameTop.getLstUser();

			String session = gameTop.getSessionId() + "";

			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				com.k2.vmg.trachanh.data.User user1 = new com.k2.vmg.trachanh.data.User();
				user1.setStatus(userProto.getUserStatus());
				user1.setUsername(userProto.getUsername());
				user1.setLevel(userProto.getLevel());
				user1.setWin(userProto.getWinMatch());
				user1.setLoose(userProto.getLooseMatch());
				int gender = userProto.getGender();
				user1.setBalance(userProto.getBalance());
				user1.point = userProto.getExperience();
				user1.setImgAvatar(userProto.getImgAvatar());
				user1.screen_name = userProto.getScreenName();
				user1.setGod(userProto.getGod());
				System.out.println("AVATAR=" + user1.getImgAvatar());
				user1.setGender(gender);
				if (userProto.getOnline() == 1) {
					user1.setOnline(true);
				}
				boolean b = userProto.getTableId() != -1;
				if (b) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					user1.gameCode = gameCode;
					user1.gameName = gameName;
					user1.roomName = userProto.getRoomName();
					user1.roomId = userProto.getRoomId();
					user1.tableName = userProto.getTableName();
					user1.tableId = userProto.getTableId();
				}
				topLevel.vUser.addElement(user1);
			}
			vTopLevel.addElement(topLevel);
			fireEvent(new KEvent(KEvent.TOP_LEVEL_RECEIVED,
					new Object[] { vTopLevel, session }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses exchange rates from a string list shaped "sms", value pairs..., "card", value
	 * pairs...; for ["sms","1","2","3","4","card","5","6"] smsPos is 0, cardPos 5, the first loop
	 * reads pairs (1,2) and (3,4), and the second reads (5,6).
	 */
	private void tygia(Object obj) {
		Vector tg = ((CommonVectorValue) obj).getLstStringValue();
		Tygia tygia = new Tygia();
		int smsPos = tg.indexOf("sms");
		int cardPos = tg.indexOf("card");
		int dem = smsPos + 1;
		System.out.println("TY GIA=" + smsPos + "|" + cardPos);
		// When the list does not start with "sms", no pairs are parsed and an empty Tygia is still
		// stored below.
		if (tg.get(0).equals("sms")) {
			// Stops one short of the "card" marker so dem + 1 never reads the marker; with cardPos
			// 5 the last pair read starts at index 3.
			while (dem < (cardPos - 1)) {
				System.out.println("TY GIA=" + dem);
				// A non-numeric value throws out to process's catch, so the stored rates stay
				// unchanged.
				Tyle tl = new Tyle(Integer.parseInt(((String) tg.get(dem)).trim()), Integer.parseInt(((String) tg.get(dem + 1)).trim()));
				tygia.getSms().add(tl);
				dem += 2;
			}
			// Steps over the "card" marker; after the first loop dem sits on it, index 5 in the
			// example, and moves to 6.
			dem++;
			while (dem < tg.size() - 1) {
				Tyle tl = new Tyle(Integer.parseInt(((String) tg.get(dem)).trim()), Integer.parseInt(((String) tg.get(dem + 1)).trim()));
				tygia.getCard().add(tl);
				dem += 2;
			}
		}
		System.out.println("TYGIA=" + tygia.getSms().size() + "|" + tygia.getCard().size());
		BemContext.instance.tygia = tygia;
	}

	/**
	 * Parsing is left to KParser2; the parsed user is passed as the single argument.
	 */
	private void userInfoReceived(Object obj) {
		com.k2.vmg.trachanh.data.User user = KParser2.getUserInfoResult(obj);
		fireEvent(new KEvent(KEvent.USER_INFO_RECEIVED, new Object[] { user }));
	}

	private void checkUsernameReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			int status = rps.getValue();
			// The status int is boxed into a one-element argument array.
			fireEvent(new KEvent(KEvent.CHECK_USERNAME_RECEIVED, new Object[] { new Integer(status) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void randomTableReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			fireEvent(new KEvent(KEvent.TABLE_RANDOM_RECEIVED, new Object[] { new Integer(rps.getValue()) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void replyMakeFriendRequestReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			String username = (String) vString.elementAt(0);
			int status = ((Integer) vInt.elementAt(0)).intValue();
			// A status of 1 becomes true; the reply carries no message, so an empty string is
			// passed.
			FriendResponse rp = new FriendResponse(status == 1, username, "");
			fireEvent(new KEvent(KEvent.RESPONSE_MAKE_FRIEND_RECEIVED, new Object[] { rp }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteFriendReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			// The message comes first and the username second in the string list.
			String message = (String) vString.elementAt(0);
			String username = (String) vString.elementAt(1);
			int status = ((Integer) vInt.elementAt(0)).intValue();
			FriendResponse rp = new FriendResponse(status == 1, username, message);
			fireEvent(new KEvent(KEvent.DELETE_FRIEND_STATUS_RECEIVED, new Object[] { rp }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestMakeFriendResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			// Same order as the delete reply: message at index 0, username at index 1.
			String message = (String) vString.elementAt(0);
			String username = (String) vString.elementAt(1);
			fireEvent(new KEvent(KEvent.REQUEST_MAKE_FRIEND_RECEIVED, new Object[] { message, username }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendMessageResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			fireEvent(new KEvent(KEvent.SEND_MESSAGE_RESULT_RECEIVED, new Object[] { rps.getValue() }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a FriendList from the server's user list, sorts it, and fires it as one argument; any
	 * failure prints the stack trace and fires nothing.
	 */
	private void friendListReceived(Object obj) {
		try {
			ListUserResponse rps = (ListUserResponse) obj;
			Vector vUserProto = rps.getLstUser();

			FriendList friendList = new FriendList();
			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				userProto.getGender();
				userProto.getStatus();
				int online = userProto.getOnline();
				com.k2.vmg.trachanh.data.User user = new com.k2.vmg.trachanh.data.User();
				// The online value doubles as a location marker: anything other than -1 copies
				// game, room and table ids through a GameInfo.
				boolean b = online != -1;
				if (b) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					GameInfo gameInfo = new GameInfo(gameCode, gameName, userProto
							.getRoomName(), userProto.getRoomId(), userProto
							.getTableName(), userProto.getTableId(), 0, 0);
					user.gameCode = gameInfo.gameCode;
					user.tableId = gameInfo.tableId;
					user.roomId = gameInfo.roomId;
				}
				user.setUsername(userProto.getUsername());
				user.setGod(userProto.getGod());
				user.setBirthDay(userProto.getBirthday());
				// Only a positive value counts as online, and that same value is kept as the
				// server id; for example 3 gives online true and server 3, while 0 copies location
				// but stays offline.
				if (online > 0) {
					user.setOnline(true);
					user.setServerId(online);
				}
				user.setImgAvatar(userProto.getImgAvatar());
				user.setGender(userProto.getGender());
				user.screen_name = userProto.getScreenName();
				friendList.addFriend(user);
			}
			friendList.sort();
			fireEvent(new KEvent(KEvent.LIST_FRIEND_RECEIVED, new Object[] { friendList }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getMyItemInfoReceived(Object obj) {
		try {

			// The parser returns the full argument array for the event.
			Object[] args = KParser2.getMyItem(obj);
			fireEvent(new KEvent(KEvent.GET_MY_ITEM_RECEIVED, args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void guiRequestedReceived() {
		fireEvent(new KEvent(KEvent.PHOM_GUI_REQUESTED));
	}

	public void surfPlayReceived(Object object) {
		fireEvent(new KEvent(KEvent.SURF_PLAY_RECEIVED, object));
	}

	public void jumpChangeTeamReceived(Object object) {
		try {
			CommonVectorValue change = (CommonVectorValue) object;
			// Arguments are the first string and the first int, in that order.
			Object[] obj = { change.getLstStringValue().elementAt(0), change.getLstIntValue().elementAt(0) };
			fireEvent(new KEvent(KEvent.JUMP_CHANGE_TEAM_RECEIVED, obj));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jumpPassReceived(Object object) {
		try {
			CommonVectorValue change = (CommonVectorValue) object;
			// Slots are filled as first string, first int, then second string or "" when only one
			// string came.
			Object[] obj = new Object[3];
			obj[0] = change.getLstStringValue().elementAt(0);
			if (change.getLstStringValue().size() > 1) {
				obj[2] = change.getLstStringValue().elementAt(1);
			} else {
				obj[2] = "";
			}
			obj[1] = change.getLstIntValue().elementAt(0);
			fireEvent(new KEvent(KEvent.JUMP_PASS_RECEIVED, obj));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void surfFinishReceived(Object object) {
		fireEvent(new KEvent(KEvent.SURF_FINISH_RECEIVED, object));
	}

	/**
	 * Carries no data; it only signals that the player may lay down phom.
	 */
	public void haPhomRequested() {
		fireEvent(new KEvent(KEvent.PHOM_HA_PHOM_REQUESTED));
	}

	public void haPhomReceived(Object obj) {
		Object[] args = KParser2.getHaPhomReceived(obj);

		fireEvent(new KEvent(KEvent.PHOM_HA_PHOM_DONE, args));
	}

	public void catchCardReceived(Object obj) {
		Object[] args = { KParser2.getCatchCardResult(obj) };
		fireEvent(new KEvent(KEvent.PHOM_CARD_CATCHED, args));
	}

	public void guiReceived(Object obj) {
		Object[] args = KParser2.getGuiReceived(obj);
		fireEvent(new KEvent(KEvent.PHOM_GUI_DONE, args));
	}

	public void drawCardReceived(Object obj) {
		Object[] args = KParser2.getDrawCardResult(obj);
		fireEvent(new KEvent(KEvent.PHOM_CARD_DRAWED, args));
	}

	/**
	 * The same CARD_DROPED id is used for both families, but phom listeners get the parser's array
	 * while tien len and sam listeners get a single TlmbDropResult; other game codes fire nothing.
	 */
	public void dropCardResultReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("solophom")) {
			args = KParser2.getPhomDropCardResult(obj);
			fireEvent(new KEvent(KEvent.CARD_DROPED, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("solotienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("solotienlenmndc") || BemContext.instance.currentGameCode.equals("sam") || BemContext.instance.currentGameCode.equals("solosam")) {
			TlmbDropResult dropResult = KParser2.getTlmbDropCardResult(obj);
			fireEvent(new KEvent(KEvent.CARD_DROPED, new Object[] { dropResult }));
		}
	}

	public void tlmbSkipTurnResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			String userSkip = (String) vString.elementAt(0);
			String turn = (String) vString.elementAt(1);
			// A first int of 1 becomes Boolean true; arguments are skipping user, turn and that
			// flag.
			boolean z = ((Integer) vInt.elementAt(0)).intValue() == 1;
			fireEvent(new KEvent(KEvent.TLMB_SKIP_TURN_RECEIVED, new Object[] { userSkip, turn, new Boolean(z) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void maubinhSortCardDone(Object obj) {
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();
		// A first int of 1 means true; the whole string list is passed along unchanged.
		boolean z = ((Integer) vInt.elementAt(0)).intValue() == 1;
		fireEvent(new KEvent(KEvent.MB_SORT_CARD_DONE, new Object[] { Boolean.valueOf(z), vString }));
	}

	/**
	 * Both lists go to listeners unparsed.
	 */
	private void maubinhCompare(Object obj) {
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();
		fireEvent(new KEvent(KEvent.MB_COMPARE_CARD, new Object[] { vInt, vString }));
	}

	private void maubinhSuperWin(Object obj) {
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();
		fireEvent(new KEvent(KEvent.MB_SUPER_WIN, new Object[] { vInt, vString }));
	}
	
	/**
	 * Builds a QuizAnswer from the player's answer, a correctness flag where 1 means correct, and
	 * the next question if the server sent one; nextQuestion stays null otherwise.
	 */
	public void quizAnswerReceived(Object obj) {
		try {
			OlpPlayerAnswer rps = (OlpPlayerAnswer) obj;

			String userAnswer = rps.getUserGiveAnswer();
			int answer = rps.getAnswer();
			boolean correct = rps.getCorrect() == 1 ? true : false;
			QuizQuestion nextQuestion = null;
			OlpQuestion olpQuest = rps.getNextQuestion();

			if (olpQuest != null) {
				CommonVectorValue vAnswer = olpQuest.getLstAnswer();
				Vector lstInt = vAnswer.getLstIntValue();
				Vector lstString = vAnswer.getLstStringValue();

				// Answers arrive as parallel lists of 1-based positions and texts; positions [2,
				// 1] with texts ["B", "A"] fill the array as ["A", "B"]. A position outside
				// 1..size throws and no event fires.
				String[] arrAnswer = new String[lstInt.size()];
				for (int i = 0; i < arrAnswer.length; i++) {
					int idx = ((Integer) lstInt.elementAt(i)).intValue();
					String text = (String) lstString.elementAt(i);
					arrAnswer[idx - 1] = text;
				}

				int questionId = olpQuest.getId();
				String question = olpQuest.getContent();
				nextQuestion = new QuizQuestion(questionId, question, arrAnswer);
			}

			QuizAnswer quizAnswer = new QuizAnswer(userAnswer, answer, correct, nextQuestion);
			fireEvent(new KEvent(KEvent.QUIZ_ANSWER_RECEIVED, new Object[] { quizAnswer }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void quizNumQuestionReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			int numQuestion = rps.getValue();
			fireEvent(new KEvent(KEvent.QUIZ_NUM_QUESTION_RECEIVED, new Object[] { new Integer(numQuestion) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void invitePlayerReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			String sender = (String) vString.elementAt(0);
			String message = (String) vString.elementAt(1);
			// The table id is the first int; sender and message are the first two strings.
			int tableId = ((Integer) vInt.elementAt(0)).intValue();
			fireEvent(new KEvent(KEvent.GAME_INVITE_RECEIVED, new Object[] { sender, message, new Integer(tableId) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void bacayFlipReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vCardId = rps.getLstIntValue();
			// The user is the first string; all ints are passed as the card id list.
			String user = (String) rps.getLstStringValue().elementAt(0);
			fireEvent(new KEvent(KEvent.BACAY_FLIP_RECEIVED, new Object[] { user, vCardId }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every branch fires GAME_STARTED_RECEIVED but uses the parser for the current game family; a
	 * game code not listed fires nothing, and a null code throws to process's catch.
	 */
	public void startGameReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("solophom")) {
			args = KParser2.getPhomStartGameResult(obj);
			fireEvent(new KEvent(KEvent.GAME_STARTED_RECEIVED, args));
		} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("bacaynew") || BemContext.instance.currentGameCode.equals("bacaychuong")) {
			args = KParser2.getBacayStartGameResult(obj);
			fireEvent(new KEvent(KEvent.GAME_STARTED_RECEIVED, args));
		} else if (BemContext.instance.currentGameCode.equals("lieng")) {
			args = KParser2.getLiengStartGameResult(obj);
			fireEvent(new KEvent(KEvent.GAME_STARTED_RECEIVED, args));
		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			args = KParser2.getQuizStartGameResult(obj);
			fireEvent(new KEvent(KEvent.GAME_STARTED_RECEIVED, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("solotienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("solotienlenmndc") || BemContext.instance.currentGameCode.equals("sam") || BemContext.instance.currentGameCode.equals("solosam")) {
			args = KParser2.getTlmbStartGameResult(obj);
			fireEvent(new KEvent(KEvent.GAME_STARTED_RECEIVED, args));
		} else if (BemContext.instance.currentGameCode.equals("bing")) {
			args = KParser2.getMaubinhStartGameResult(obj);
			fireEvent(new KEvent(KEvent.GAME_STARTED_RECEIVED, args));
		}
	}

	/**
	 * Parses the table list into PhomTable objects and passes the array itself as the event data.
	 */
	private void listTableReceived(Object obj) {
		PhomTable[] tables = KParser2.getListTableResult(obj);
		fireEvent(new KEvent(KEvent.TABLE_LIST, tables));
	}

	/**
	 * Chooses the score parser by game code; lieng reuses the bacay parser.
	 */
	public void tinhDiemReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("solophom")) {
			args = KParser2.phomTinhDiemReceived(obj);
			fireEvent(new KEvent(KEvent.GAME_TINH_DIEM, args));
		} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("bacaynew") || BemContext.instance.currentGameCode.equals("bacaychuong")) {
			args = KParser2.bacayTinhDiemReceived(obj);
			fireEvent(new KEvent(KEvent.GAME_TINH_DIEM, args));
		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			args = KParser2.quizTinhDiemReceived(obj);
			fireEvent(new KEvent(KEvent.GAME_TINH_DIEM, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("solotienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("solotienlenmndc") || BemContext.instance.currentGameCode.equals("sam") || BemContext.instance.currentGameCode.equals("solosam")) {
			args = KParser2.tlmbTinhDiemReceived(obj);
			fireEvent(new KEvent(KEvent.GAME_TINH_DIEM, args));
		} else if (BemContext.instance.currentGameCode.equals("bing")) {
			args = KParser2.maubinhTinhDiemReceived(obj);
			fireEvent(new KEvent(KEvent.GAME_TINH_DIEM, args));
		} else if (BemContext.instance.currentGameCode.equals("lieng")) {
			args = KParser2.bacayTinhDiemReceived(obj);
			fireEvent(new KEvent(KEvent.GAME_TINH_DIEM, args));
		}

	}

	/**
	 * Chooses the leave parser by game code; lieng reuses the phom parser, bing reuses the tien
	 * len parser, and bacaychuong has its own apart from bacay and bacaynew.
	 */
	private void leaveTableReceived(Object obj) {
		Object[] rets;
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("solophom")) {
			rets = KParser2.getLeavePhomTableResult(obj);
			fireEvent(new KEvent(KEvent.TABLE_LEAVE, rets));
		} else if (BemContext.instance.currentGameCode.equals("lieng")) {
			rets = KParser2.getLeavePhomTableResult(obj);
			fireEvent(new KEvent(KEvent.TABLE_LEAVE, rets));
		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			rets = KParser2.getLeaveQuizTableResult(obj);
			fireEvent(new KEvent(KEvent.TABLE_LEAVE, rets));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("solotienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("solotienlenmndc") || BemContext.instance.currentGameCode.equals("sam") || BemContext.instance.currentGameCode.equals("solosam")) {
			rets = KParser2.getLeaveTienlenMbTableResult(obj);
			fireEvent(new KEvent(KEvent.TABLE_LEAVE, rets));
		} else if (BemContext.instance.currentGameCode.equals("bing")) {
			rets = KParser2.getLeaveTienlenMbTableResult(obj);
			fireEvent(new KEvent(KEvent.TABLE_LEAVE, rets));
		} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("bacaynew")) {
			rets = KParser2.getLeaveBacayTableResult(obj);
			fireEvent(new KEvent(KEvent.TABLE_LEAVE, rets));
		} else if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
			rets = KParser2.getLeaveBacayChuongTableResult(obj);
			fireEvent(new KEvent(KEvent.TABLE_LEAVE, rets));
		}

	}

	public void readyStatusReceived(Object obj) {
		// The parser's array becomes the event arguments as is.
		Object[] args = KParser2.getReadyStatus(obj);

		fireEvent(new KEvent(KEvent.READY_STATUS_RECEIVED, args));
	}

	/**
	 * Strings come in pairs of username and screen name, with one balance int per pair;
	 * ["a","A","b","B"] and [100, 200] give two users. An odd string count or too few ints throws
	 * and no event fires.
	 */
	public void listInvitePlayerReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			Vector vInt = rps.getLstIntValue();
			int i = 0;
			int j = 0;

			Vector vUser = new Vector();
			while (i < vString.size()) {
				com.k2.vmg.trachanh.data.User user = new com.k2.vmg.trachanh.data.User();
				user.setUsername((String) vString.elementAt(i++));
				user.screen_name = (String) vString.elementAt(i++);
				KLog.log(user.screen_name);
				user.setBalance(((Integer) vInt.elementAt(j++)).intValue());
				vUser.addElement(user);
			}
			fireEvent(new KEvent(KEvent.GAME_LIST_INVITE_RECEIVED, new Object[] { vUser }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setMaxPlayerResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			String msg = rps.getValue();
			fireEvent(new KEvent(KEvent.GAME_SET_MAX_PLAYER_RECEIVED, new Object[] { msg }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTablePwdResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			String msg = rps.getValue();
			fireEvent(new KEvent(KEvent.GAME_SET_TBL_PWD_RECEIVED, new Object[] { msg }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void depositReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			Vector vInt = rps.getLstIntValue();
			// The first int is the deposit for every game; the branches differ in event id and
			// extra fields.
			int deposit = ((Integer) vInt.elementAt(0)).intValue();
			if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("solophom")) {
				fireEvent(new KEvent(KEvent.PHOM_DEPOSIT_RECEIVED, new Object[] { new Integer(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("lieng")) {
				// For bacay and lieng the depositing user's name is the first string.
				String username = (String) vString.elementAt(0);
				fireEvent(new KEvent(KEvent.BACAY_DEPOSIT_RECEIVED, new Object[] { username, new Integer(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
				fireEvent(new KEvent(KEvent.QUIZ_DEPOSIT_RECEIVED, new Object[] { new Integer(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("solotienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("solotienlenmndc") || BemContext.instance.currentGameCode.equals("bing") || BemContext.instance.currentGameCode.equals("sam") || BemContext.instance.currentGameCode.equals("solosam")) {
				fireEvent(new KEvent(KEvent.TLMB_DEPOSIT_RECEIVED, new Object[] { new Integer(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("bacaynew")) {
				fireEvent(new KEvent(KEvent.BACAY_NEW_DEPOSIT_RECEIVED, new Object[] { new Integer(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
				// bacaychuong sends the first two ints under the same event id that bacaynew uses
				// with one value, so listeners must check the argument count.
				int at0 = ((Integer) vInt.elementAt(0)).intValue();
				int at1 = ((Integer) vInt.elementAt(1)).intValue();
				fireEvent(new KEvent(KEvent.BACAY_NEW_DEPOSIT_RECEIVED, new Object[] { new Integer(at0), new Integer(at1) }));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void joinTableReceived(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		// The game code is taken from the response only when none is set yet, so later packets use
		// the first joined game's code until something else resets it.
		if ((BemContext.instance.currentGameCode == null) || (BemContext.instance.currentGameCode.equals(""))) {
			BemContext.instance.currentGameCode = rps.getTurn();
		}
		System.out.println("Game Code =" + BemContext.instance.currentGameCode);
		try {
			if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("solophom")) {
				Object[] args = KParser2.getJoinPhomTableResult(obj);
				fireEvent(new KEvent(KEvent.TABLE_JOIN, args));
			} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("bacaynew") || BemContext.instance.currentGameCode.equals("bacaychuong")) {
				Object[] args = KParser2.getJoinBacayTableResult(obj);
				fireEvent(new KEvent(KEvent.TABLE_JOIN, args));
			} else if (BemContext.instance.currentGameCode.equals("lieng")) {
				Object[] args = KParser2.getJoinLiengTableResult(obj);
				fireEvent(new KEvent(KEvent.TABLE_JOIN, args));
			} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
				Object[] args = KParser2.getJoinQuizTableResult(obj);
				fireEvent(new KEvent(KEvent.TABLE_JOIN, args));
			} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("solotienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("solotienlenmndc") || BemContext.instance.currentGameCode.equals("sam") || BemContext.instance.currentGameCode.equals("solosam")) {
				Object[] args = KParser2.getJoinTienlenMbTableResult(obj);
				fireEvent(new KEvent(KEvent.TABLE_JOIN, args));
			} else if (BemContext.instance.currentGameCode.equals("bing")) {
				// bing tables are parsed with the tien len join parser.
				Object[] args = KParser2.getJoinTienlenMbTableResult(obj);
				fireEvent(new KEvent(KEvent.TABLE_JOIN, args));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void speakerRoomResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			String userName = (String) vString.elementAt(0);
			String message = (String) vString.elementAt(1);
			UserTicker ticker = new UserTicker(userName, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getBacayChuongBetRound(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		// The first two ints are a position and a blind amount, passed in that order.
		int pos = ((Integer) cvv.getLstIntValue().elementAt(0)).intValue();
		int blind = ((Integer) cvv.getLstIntValue().elementAt(1)).intValue();
		Object[] args = { pos, blind };
		fireEvent(new KEvent(KEvent.BACAY_CHUONG_ROUND_BET, args));
	}

	private void getBacayChuongConfirmRoundBet(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		// Same layout as the bet-round packet, sent under the confirm event id.
		int pos = ((Integer) cvv.getLstIntValue().elementAt(0)).intValue();
		int blind = ((Integer) cvv.getLstIntValue().elementAt(1)).intValue();
		Object[] args = { pos, blind };
		fireEvent(new KEvent(KEvent.BACAY_CHUONG_CONFIRM_ROUND_BET, args));
	}

	private void getBacayChuongStartBlind(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		int owner = ((Integer) cvv.getLstIntValue().elementAt(0)).intValue();
		// The whole int list is passed to listeners as one argument.
		Object[] args = { cvv.getLstIntValue() };
		fireEvent(new KEvent(KEvent.BACAY_CHUONG_START_BET, args));
	}
}
