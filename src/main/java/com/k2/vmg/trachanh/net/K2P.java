/*
 * Builds and sends the client's requests to the game server, and routes server events back to
 * registered listeners. Each public request method packs its arguments into a CommonInt,
 * CommonString, CommonVectorValue or PhomListBo message, or sends no payload. It passes that with
 * a numeric service id to sendPackage, which wraps it in a K2Packet and queues it on the
 * OutputThread. connect() must succeed before anything goes out, because sends made while
 * outputThread is null are silently dropped. Incoming events pass through fireEvent to listeners
 * from newest to oldest, and are buffered until addEventListener runs if no listener exists.
 * login() stores credentials in BemContext, and transmitAuth() later reads and hashes them.
 */
package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.gambling.CardMapper;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.PhomListBo;
import com.k2.vmg.trachanh.util.KLog;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

public class K2P {

	/**
	 * Guarded by its own monitor in add, remove and fire; insertion order sets priority, because
	 * fireEvent walks the list from the last element to the first.
	 */
	public Vector<IKEventListener> listeners = new Vector<IKEventListener>();
	/**
	 * Holds events fired while no listener was registered, in arrival order, until the next
	 * addEventListener call drains them.
	 */
	private Queue<KEvent> lstTempEvent = new LinkedList<KEvent>();

	/**
	 * Created once with this object and reused by every connect call; its connected flag is what
	 * isConnected reports.
	 */
	SocketHandler socketHandler = new SocketHandler();

	InputThread inputThread;
	/**
	 * Stays null until connect succeeds, so both sendPackage overloads and sendImage skip sending
	 * without any error.
	 */
	OutputThread outputThread;

	/**
	 * Send bet round package
	 * */
	public void betRound(int index, int deposit) {
		// Ints go in parameter order, e.g. betRound(2, 500) sends [2, 500] on service 86.
		CommonVectorValue cvv = CommonVectorValue.newBuilder()
				.addElementLstIntValue(index).addElementLstIntValue(deposit)
				.build();
		sendPackage(86, cvv);
	}

	public void confirmBetRound(int index) {
		CommonVectorValue cvv = CommonVectorValue.newBuilder()
				.addElementLstIntValue(index).build();
		sendPackage(89, cvv);
	}

	public void lstblind() {
		sendPackage(152);
	}

	public void sendImage(byte[] inputImage) {
		try {
			// The image bytes become the payload unchanged, with no protobuf wrapping; a failure
			// building the packet is printed and nothing is queued.
			K2Packet kpacket = new K2Packet(3003, inputImage);
			if (outputThread != null) {
				outputThread.queueMessage(kpacket);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Buy avatar
	 * */
	public void buyAvatar(int avatarID, String url) {
		// Uses the same service 251 as buyNewAvatar, but with one id plus a string instead of an
		// id list.
		CommonVectorValue cvv = CommonVectorValue.newBuilder()
				.addElementLstIntValue(avatarID)
				.addElementLstStringValue(url).build();
		sendPackage(251, cvv);
	}

	/**
	 * Get quick table info
	 * */
	public void quickTable(String gameCode) {
		CommonString common = CommonString.newBuilder().setValue(gameCode)
				.build();
		sendPackage(351, common);
	}

	public void quickplay(int type) {
		CommonInt ci = CommonInt.newBuilder().setValue(type).build();
		sendPackage(91, ci);
	}

	public void getmission() {
		sendPackage(3500);
	}

	/**
	 * Get recharge message
	 * */
	public void getNapMessage() {
		sendPackage(3006);
	}

	/**
	 * Get recharge package info
	 * */
	public void getNapInfo() {
		sendPackage(3007);
	}

	/**
	 * Search friend based on gender and name
	 * */
	public void searchFriend(int gender, String name) {
		CommonVectorValue.Builder builder = CommonVectorValue.newBuilder();
		builder.addElementLstIntValue(gender);
		builder.addElementLstStringValue(name);
		sendPackage(83, builder.build());
	}

	/**
	 * Get Captra image
	 * */
	public void getCaptra() {
		// The payload is the fixed value 20 whatever the caller's state.
		CommonInt common = CommonInt.newBuilder().setValue(20).build();
		sendPackage(20000, common);
	}

	/**
	 * Create table
	 * */
	public void createTable(int bet, int numPlayer, String pass,
			String gameCode) {
		// numPlayer goes before bet, the reverse of the parameter order: createTable(1000, 4,
		// null, "X") sends ints [4, 1000] and strings ["X", ""].
		CommonVectorValue.Builder builder = CommonVectorValue.newBuilder();
		builder.addElementLstIntValue(numPlayer);
		builder.addElementLstIntValue(bet);
		builder.addElementLstStringValue(gameCode);
		// A null password is replaced by an empty string before it reaches the builder.
		builder.addElementLstStringValue(pass != null ? pass : "");
		sendPackage(350, builder.build());
	}

	/**
	 * 
	 * Get recent messages
	 * */
	public void get5Messages() {
		sendPackage(46);
	}

	/**
	 * Get current online exchange rate
	 * */
	public void getTyGia() {
		sendPackage(20001);
	}

	/**
	 * Update gender
	 * 
	 * @param gender
	 */
	public void updateGender(int gender) {
		sendPackage(41, genIntProto(gender));
	}

	/**
	 * Rejoin table
	 * */
	public void rejointable() {
		sendPackage(222);
	}

	/**
	 * 
	 * Get configuration pack
	 * */
	public void getInitConfig(String cp, String version) {
		try {
			// Version comes first and cp second, the reverse of the parameter order; the
			// three-argument overload appends subCp as a fourth string on the same service 150.
			CommonVectorValue request = CommonVectorValue.newBuilder()
					.addElementLstStringValue(version)
					.addElementLstStringValue(cp)
					.addElementLstStringValue(BemConfig.OS_TYPE).build();

			sendPackage(150, request);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * Get configuration pack
	 * */
	public void getInitConfig(String cp, String version, String subCp) {
		try {
			CommonVectorValue request = CommonVectorValue.newBuilder()
					.addElementLstStringValue(version)
					.addElementLstStringValue(cp)
					.addElementLstStringValue(BemConfig.OS_TYPE)
					.addElementLstStringValue(subCp).build();

			System.out.println("SUP CP=" + subCp);

			sendPackage(150, request);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * Send pong signal to server when receiving PING signal
	 * */
	public void sendPong() {
		sendPackage(253);
	}

	/**
	 * 
	 * Get list of avatar
	 * */
	public void getListAvatar() {
		sendPackage(18);
	}

	/**
	 * Send register information to server
	 * */
	public void register(String username, String password, String sessionId,
			String capcha, String offer, String referrer) {
		try {
			// The digest input wraps username, IMEI and captcha between fixed prefix and suffix
			// literals; changing any part or their order changes the value sent.
			String tmp = "td13" + username + BemConfig.IMEI + capcha + "31dt";
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] thedigest = md.digest(tmp.getBytes("UTF-8"));
			// The raw 16 digest bytes are turned into a String with the platform default charset,
			// not hex-encoded.
			String md5 = new String(thedigest);
			System.out.println("IMEI =" + BemConfig.IMEI);
			// Twelve strings in fixed positions, with the digest last; the server reads them by
			// position, so inserting a field shifts every later one.
			CommonVectorValue rq = CommonVectorValue.newBuilder()
					.addElementLstStringValue(username)
					.addElementLstStringValue(password)
					.addElementLstStringValue(sessionId)
					.addElementLstStringValue(capcha)
					.addElementLstStringValue(offer)
					.addElementLstStringValue(referrer)
					.addElementLstStringValue(BemConfig.VERSION)
					.addElementLstStringValue(BemConfig.OS_TYPE)
					.addElementLstStringValue(BemConfig.CP)
					.addElementLstStringValue(BemConfig.IMEI)
					.addElementLstStringValue(BemConfig.INVITING_REFERRER)
					.addElementLstStringValue(md5)
					.build();
			sendPackage(0, rq);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Check user name availability
	 * */
	public void checkUsername(String username) {
		sendPackage(36, genStringProto(username));
	}

	/**
	 * Request user info
	 * */
	public void requestUserInfo(String username) {
		sendPackage(10, genStringProto(username));
	}

	/**
	 * 
	 * Request top user info
	 * */
	public void requestTopUser(int type) {
		sendPackage(45, genIntProto(type));
	}

	/**
	 * 
	 * Request top user info
	 * */
	public void requestTopUser(String gameCode) {
		sendPackage(45, genStringProto(gameCode));
	}

	/**
	 * 
	 * Send login package
	 * */
	public void login(String user, String pass) {
		// These stored values are what transmitAuth later reads, so login must run before
		// transmitAuth; otherwise whatever BemContext already holds is used.
		BemContext.instance.username = user;
		BemContext.instance.password = pass;
		// Service 1 goes out here with no payload; transmitAuth reuses service 1 with the full
		// credential payload.
		sendPackage(1);
	}

	/**
	 * 
	 * Start trial play
	 * */
	public void choithu() {
		CommonVectorValue authRq = CommonVectorValue.newBuilder()
				.addElementLstStringValue(BemConfig.OS_TYPE).build();

		sendPackage(90, authRq);
	}

	/**
	 * 
	 * Logout current user
	 * */
	public void logout() {
		sendPackage(7);
	}

	/**
	 * 
	 * Send auth encoded information
	 * */
	public void transmitAuth(int salt) {
		KLog.log("send 1111");

		// The password is combined with the caller's salt through Util.hashPassword, and only the
		// result goes into the payload.
		String encrypted = Util.hashPassword(BemContext.instance.password, salt);
		KLog.log("send 222");
		// Eight strings in order: username, hash, VERSION, the literal "Android", OS_TYPE, CP,
		// SUBCP, IMEI.
		CommonVectorValue authRq = CommonVectorValue.newBuilder()
				.addElementLstStringValue(BemContext.instance.username)
				.addElementLstStringValue("" + encrypted)
				.addElementLstStringValue(BemConfig.VERSION)
				.addElementLstStringValue("Android")
				.addElementLstStringValue(BemConfig.OS_TYPE)
				.addElementLstStringValue(BemConfig.CP)
				.addElementLstStringValue(BemConfig.SUBCP)
				.addElementLstStringValue(BemConfig.IMEI).build();
		KLog.log("send 3333");
		sendPackage(1, authRq);
	}

	/**
	 * 
	 * Buy new avatars
	 * */
	public void buyNewAvatar(int[] ids) {
		CommonVectorValue.Builder builder = CommonVectorValue.newBuilder();
		// An empty array still sends a message with an empty int list.
		for (int i = 0; i < ids.length; i++) {
			builder.addElementLstIntValue(ids[i]);
		}
		CommonVectorValue request = builder.build();
		sendPackage(251, request);
	}

	/**
	 * 
	 * Buy item package
	 * */
	public void buyItem(int itemid, int quantity) {
		CommonVectorValue request = CommonVectorValue.newBuilder()
				.addElementLstIntValue(itemid).addElementLstIntValue(quantity)
				.build();
		sendPackage(262, request);
	}

	/**
	 * Get list friend package
	 * */
	public void getListFriend(String search) {
		CommonString rq = CommonString.newBuilder().setValue(search).build();
		sendPackage(30, rq);
	}

	/**
	 * 
	 * Send user feedback to server
	 * */
	public void sendFeedback(String content) {
		sendPackage(151, genStringProto(content));
	}

	/**
	 * 
	 * Change user password
	 * */
	public void changePass(String newPass) {
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.addElementLstStringValue(newPass).build();
		sendPackage(33, rq);
	}

	/**
	 * 
	 * Nap the cao
	 * */
	public void napTheCao(String type, String cardcode, String cardSerial) {
		// The serial goes before the card code, the reverse of the parameter order, followed by
		// the constant "0".
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.addElementLstStringValue(type)
				.addElementLstStringValue(cardSerial)
				.addElementLstStringValue(cardcode)
				.addElementLstStringValue("0").build();
		sendPackage(38, rq);
	}

	public void getEvents() {
		sendPackage(22);
	}

	/**
	 * 
	 * Get my item info
	 * */
	public void getMyItem() {
		sendPackage(263);
	}

	/**
	 * 
	 * Get info of a random table
	 * */
	public void getRandomTable() {
		sendPackage(68);
	}

	/**
	 * Get message package
	 * */
	public void getMessage(int todayOrYesterday, int slot) {
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.addElementLstIntValue(todayOrYesterday)
				.addElementLstIntValue(slot).build();
		sendPackage(12, rq);
	}

	/**
	 * Make friend package
	 * */
	public void makeFriend(String name) {
		sendPackage(15, genStringProto(name));
	}

	/**
	 * Reply make friend package
	 * */
	public void replyMakeFriendRequest(String to, boolean result) {
		// The boolean becomes 1 or 0 in the int list, and the other user's name goes in the string
		// list.
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.addElementLstIntValue((result ? 1 : 0))
				.addElementLstStringValue(to).build();
		sendPackage(16, rq);
	}

	/**
	 * 
	 * Delete friend package
	 * */
	public void deleteFriend(String name) {
		sendPackage(17, genStringProto(name));
	}

	/**
	 * Quick join table
	 * */
	public void joinTableQuick(int roomId, int bet) {
		// Same service 51 as joinTable, but the room id precedes the bet and the password slot is
		// an empty string.
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.addElementLstIntValue(roomId).addElementLstIntValue(bet)
				.addElementLstStringValue("").build();
		sendPackage(51, rq);
	}

	/**
	 * Send message to a user
	 * */
	public void sendMessage(String iid, String message) {
		// The message text comes before the recipient id; the three-argument overload appends the
		// title third.
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.addElementLstStringValue(message).addElementLstStringValue(iid)
				.build();
		sendPackage(11, rq);
	}

	/**
	 * 
	 * Send message to a specific user
	 * */
	public void sendMessage(String iid, String message, String title) {
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.addElementLstStringValue(message).addElementLstStringValue(iid)
				.addElementLstStringValue(title).build();
		sendPackage(11, rq);
	}

	/**
	 * 
	 * Mark a message as read
	 * */
	public void readMessage(int id) {
		sendPackage(21, genIntProto(id));
	}

	/**
	 * 
	 * Send delete message request to server
	 * */
	public void deleteMessage(int id) {
		sendPackage(13, genIntProto(id));
	}

	/**
	 * 
	 * Send mail setting request
	 * */
	public void mailSetting(int pos) {
		sendPackage(35, genIntProto(pos));
	}

	/**
	 * 
	 * Get list room info
	 * */
	public void getListRoom(String gameCode) {
		// Only delegates to joinRoom(String), so it sends service 354 with the game code.
		joinRoom(gameCode);

	}

	public void joinRoom(int roomId) {
		sendPackage(3, genIntProto(roomId));
	}

	public void joinRoom(String gameCode) {
		sendPackage(354, genStringProto(gameCode));
	}

	public void leaveRoom() {
		sendPackage(4);
	}

	public void joinTable(int bet) {
		// Sends an empty password string, not null.
		joinTable(bet, "");
	}

	/**
	 * 
	 * Send join table package
	 * */
	public void joinTable(int bet, String pass) {
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.addElementLstIntValue(bet).addElementLstStringValue(pass)
				.build();
		sendPackage(51, rq);
	}

	public void sendChatMessage(String message) {
		sendPackage(50, genStringProto(message));
	}

	public void speakerRoom(String message, int type) {
		// The caller's type is used directly as the service id, so any int reaches the wire
		// unchecked.
		sendPackage(type, genStringProto(message));
	}

	public void setDeposite(int deposite) {
		sendPackage(70, genIntProto(deposite));
	}

	public void setTablePassword(String pass) {
		sendPackage(73, genStringProto(pass));
	}

	public void invitePlayer(String username) {
		sendPackage(67, genStringProto(username));
	}

	public void kickPlayer(String username) {
		sendPackage(60, genStringProto(username));
	}

	public void setNumPlayer(int num) {
		sendPackage(74, genIntProto(num));
	}

	public void getListInvitePlayer() {
		sendPackage(87, genIntProto(0));
	}

	/**
	 * Leave table package
	 * */
	public void leaveTable() {
		sendPackage(52);
	}

	public void listTable(int index) {
		sendPackage(5, genIntProto(index));
	}

	public void toggleReadyStatus() {
		sendPackage(53);
	}

	public void start() {
		sendPackage(54);
	}

	/**
	 * 
	 * Flip card for bacay
	 * */
	public void bacayFlipCard(Vector arrayCardFlipID) {
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.setLstIntValue(arrayCardFlipID).build();
		sendPackage(200, rq);
	}

	public void bacayChangeRuler(int a) {
		CommonInt ci = CommonInt.newBuilder().setValue(a).build();
		sendPackage(79, ci);
	}

	public void bacayShowAll() {
		sendPackage(80);
	}

	public void bacayStartNewGame() {
		sendPackage(81);
	}

	public void goisam(int num) {
		sendPackage(85, genIntProto(num));
	}

	public void quizSetNumQuestion(int numQuestion) {
		sendPackage(211, genIntProto(numQuestion));
	}

	public void answerQuiz(int answer_value, int questionID) {
		// The question id goes first and the answer second, the reverse of the parameter order.
		CommonVectorValue rq = CommonVectorValue.newBuilder()

		.addElementLstIntValue(questionID).addElementLstIntValue(answer_value)
				.build();
		sendPackage(210, rq);
	}

	/**
	 * Skip turn
	 * */
	public void tienlenMbSkipTurn() {
		sendPackage(72);
	}

	/**
	 * 
	 * Tien len super win package
	 * */
	public void tienlenMnSuperWin(Vector arrayCardID) {
		// Card ids are converted by CardMapper.convertCardRenderToTienLen before sending, while
		// guiBai, catchCard and bacayFlipCard send their vectors as given.
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.setLstIntValue(CardMapper.convertCardRenderToTienLen(arrayCardID)).build();
		sendPackage(77, rq);
	}

	/**
	 * 
	 * Drop card for tien len
	 * */
	public void tienlenMbdropCard(Vector arrayCardID) {

		// Shares service 57 with phomDropCard, but carries a converted id list instead of a single
		// CommonInt.
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.setLstIntValue(CardMapper.convertCardRenderToTienLen(arrayCardID)).build();
		sendPackage(57, rq);
	}

	public void maubinhSortCardDone(Vector listPotID) {
		CommonVectorValue cvl = CommonVectorValue.newBuilder()
				.setLstIntValue(listPotID).build();
		sendPackage(98, cvl);
	}

	public void liengTo(int amount) {
		CommonInt cvl = CommonInt.newBuilder().setValue(amount).build();
		sendPackage(76, cvl);
	}

	public void liengUpBo() {
		sendPackage(78);
	}

	public void drawCard() {
		sendPackage(55);
	}

	public void denyGuiBai() {
		// Shares service 61 with guiBai; a CommonInt 0 is sent instead of a card list.
		sendPackage(61, genIntProto(0));
	}

	public void guiBai(Vector arrayCardID) {
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.setLstIntValue(arrayCardID).build();
		sendPackage(61, rq);
	}

	public void phomDropCard(int cardID) {
		sendPackage(57, genIntProto(cardID));
	}

	public void sendPhomList(Vector listPhom) {
		PhomListBo.Builder builder = PhomListBo.newBuilder();
		// Each element must itself be a Vector, or the cast throws outside any try and nothing is
		// sent; each inner vector becomes one CommonVectorValue in the same order.
		for (int i = 0; i < listPhom.size(); i++) {
			Vector ph = (Vector) listPhom.elementAt(i);
			CommonVectorValue pho = CommonVectorValue.newBuilder()
					.setLstIntValue(ph).build();
			builder.addElementListPhom(pho);
		}
		sendPackage(63, builder.build());
	}

	public void catchCard(Vector arrayCardID) {
		CommonVectorValue rq = CommonVectorValue.newBuilder()
				.setLstIntValue(arrayCardID).build();
		sendPackage(56, rq);
	}

	public void haPhom(Vector listPhom) {
		// Builds exactly the same PhomListBo as sendPhomList; only the service id differs (58
		// here, 63 there).
		PhomListBo.Builder builder = PhomListBo.newBuilder();
		for (int i = 0; i < listPhom.size(); i++) {
			Vector ph = (Vector) listPhom.elementAt(i);
			CommonVectorValue pho = CommonVectorValue.newBuilder()
					.setLstIntValue(ph).build();
			builder.addElementListPhom(pho);
		}
		sendPackage(58, builder.build());
	}

	/**
	 * Generate Proto
	 * */
	private CommonString genStringProto(String data) {
		return CommonString.newBuilder().setValue(data).build();
	}

	private CommonInt genIntProto(int data) {
		return CommonInt.newBuilder().setValue(data).build();
	}

	/**
	 * 
	 * Send packet without payload
	 * */
	private void sendPackage(int serviceID) {
		// Without a payload nothing can fail to serialize, so there is no try block; the packet is
		// still dropped while outputThread is null.
		K2Packet kpacket = new K2Packet(serviceID);
		if (outputThread != null) {
			outputThread.queueMessage(kpacket);
		}
	}

	/**
	 * 
	 * Send packet with proto payload
	 * */
	private void sendPackage(int serviceID, AbstractOutputWriter request) {
		try {
			// toByteArray serializes the message; if it throws, the error is printed and the
			// packet is dropped.
			K2Packet kpacket = new K2Packet(serviceID, request.toByteArray());
			if (outputThread != null) {
				outputThread.queueMessage(kpacket);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Connect to server
	 * */
	public synchronized void connect() throws IOException {
		// An IOException from open reaches the caller; if open returns without setting connected,
		// no threads are created and no event fires.
		socketHandler.open();
		if (socketHandler.connected) {
			// The input thread is given this instance as well as the socket handler.
			inputThread = new InputThread(socketHandler, this);
			outputThread = new OutputThread(socketHandler);
			KLog.log("----- Connect ok");
			// Fired only after both threads exist, so a listener may send requests as soon as it
			// hears of the connection.
			fireEvent(new KEvent(KEvent.CONNECTION_MAKED));
		}
	}

	/**
	 * Disconnect from server
	 * */
	public void disConnect() {
		KLog.log("----------- CALL disconnect of K2P");
		try {
			// The flag is cleared first so isConnected reports false even if a later step throws;
			// any exception is swallowed and skips the remaining steps.
			if (socketHandler != null)
				socketHandler.connected = false;
			if (socketHandler != null)
				socketHandler.close();

			// The thread fields are not reset to null, so they keep referring to the stopped
			// threads until the next successful connect replaces them.
			if (inputThread != null) {

				inputThread.stopThread();
			}
			if (outputThread != null)
				outputThread.stopThread();
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * Test connection
	 * */

	public boolean isConnected() {
		// Reports false when there is no handler, otherwise the handler's connected flag.
		return socketHandler != null ? socketHandler.connected : false;
	}

	/**
	 * 
	 * Add event listener
	 * */

	public void addEventListener(IKEventListener listener) {
		synchronized (listeners) {
			// Adding the same listener twice keeps one entry.
			if (!listeners.contains(listener))
				listeners.addElement(listener);

			// Buffered events go, oldest first, only to the listener just passed in, whatever
			// dispatch returns; this also happens when that listener was already registered.
			while (lstTempEvent.size() > 0) {
				KEvent event = lstTempEvent.poll();
				listener.dispatch(event);
				KLog.log("--------- Process temp event");
			}
		}

	}

	/**
	 * 
	 * Remove event listener
	 * */
	public void removeEventListener(IKEventListener listener) {
		synchronized (listeners) {
			if (listeners.contains(listener))
				listeners.removeElement(listener);
		}
	}

	/**
	 * 
	 * Dispatch event
	 * */
	public synchronized void fireEvent(KEvent event) {
		// The method also holds this object's lock, so concurrent fireEvent calls run one at a
		// time; with no listeners the event is buffered rather than lost.
		synchronized (listeners) {
			if (listeners.size() == 0) {
				lstTempEvent.offer(event);
				return;
			}
			// Newest listener first, and a true return consumes the event: with listeners [A, B],
			// B is asked first and A sees the event only if B returns false.
			for (int i = listeners.size() - 1; i >= 0; i--) {
				IKEventListener listener = listeners.elementAt(i);
				if (listener.dispatch(event))
					break;
			}
		}
	}

	/**
	 * Leave game bar
	 * */
	public void leaveBar() {
		// Sends only while a game code is set; currentGameCode must not be null, or equals throws.
		if (!BemContext.instance.currentGameCode.equals(""))
			sendPackage(260);
	}

	/**
	 * 
	 * Move a player
	 * */
	public void playerMove(int x, int y, boolean direct) {
		if (!BemContext.instance.currentGameCode.equals("")) {
			// The boolean is sent as an int: playerMove(10, 20, true) sends [10, 20, 1].
			int di = 0;
			if (direct)
				di = 1;
			CommonVectorValue move = CommonVectorValue.newBuilder()
					.addElementLstIntValue(x).addElementLstIntValue(y)
					.addElementLstIntValue(di).build();
			sendPackage(264, move);
		}
	}

	/**
	 * 
	 * Player chat message
	 * */
	public void playerChat(String msg) {
		if (!BemContext.instance.currentGameCode.equals("")) {
			CommonString chat = CommonString.newBuilder().setValue(msg).build();
			// Same service 50 as sendChatMessage, but sent only while a game code is set.
			sendPackage(50, chat);
		}
	}

	/**
	 * 
	 * Send private chat message
	 * */
	public void privateChat(String msg, String toUser) {
		// The recipient comes before the message, the opposite of sendMessage's order.
		CommonVectorValue chat = CommonVectorValue.newBuilder()
				.addElementLstStringValue(toUser)
				.addElementLstStringValue(msg).build();
		sendPackage(48, chat);
	}

	/**
	 * 
	 * Room chat message
	 * */
	public void roomChat(String msg) {
		CommonString chat = CommonString.newBuilder().setValue(msg).build();
		sendPackage(44, chat);
	}

	/**
	 * 
	 * Send a player's action
	 * */
	public void sendAction(String toPlayer, int actionId) {
		if (!BemContext.instance.currentGameCode.equals("")) {
			// toPlayer goes in the string list and actionId in the int list; the send is skipped
			// with no game code.
			CommonVectorValue action = CommonVectorValue.newBuilder()
					.addElementLstStringValue(toPlayer)
					.addElementLstIntValue(actionId).build();
			sendPackage(266, action);
		}
	}

	/**
	 * 
	 * Send an emoticon action
	 * */
	public void sendEmo(int emo) {
		if (!BemContext.instance.currentGameCode.equals("")) {
			CommonInt emotion = CommonInt.newBuilder().setValue(emo).build();
			sendPackage(267, emotion);
		}
	}

	/**
	 * Login using facebook
	 */
	public void loginFacebook(String user, String token, String gender,
			String platform, String os) {
		// Nine strings: the five arguments in order, then VERSION, CP, SUBCP and IMEI.
		CommonVectorValue play = CommonVectorValue.newBuilder()
				.addElementLstStringValue(user)
				.addElementLstStringValue(token)
				.addElementLstStringValue(gender)
				.addElementLstStringValue(platform)
				.addElementLstStringValue(os)
				.addElementLstStringValue(BemConfig.VERSION)
				.addElementLstStringValue(BemConfig.CP)
				.addElementLstStringValue(BemConfig.SUBCP)
				.addElementLstStringValue(BemConfig.IMEI).build();
		sendPackage(100, play);
	}

	/**
	 * Login using screen name
	 */
	public void playNow(String screenName, String gender, String platform,
			String os) {
		// IMEI appears both first and last among the nine strings.
		CommonVectorValue play = CommonVectorValue.newBuilder()
				.addElementLstStringValue(BemConfig.IMEI)
				.addElementLstStringValue(screenName)
				.addElementLstStringValue(gender)
				.addElementLstStringValue(platform)
				.addElementLstStringValue(os)
				.addElementLstStringValue(BemConfig.VERSION)
				.addElementLstStringValue(BemConfig.CP)
				.addElementLstStringValue(BemConfig.SUBCP)
				.addElementLstStringValue(BemConfig.IMEI).build();
		sendPackage(357, play);
	}

	public void helpContent(String gameCode) {
		CommonString common = CommonString.newBuilder().setValue(gameCode)
				.build();
		sendPackage(332, common);
	}

	/**
	 * 
	 * Notify content service
	 * */
	public void notifyContent() {
		sendPackage(3507);
	}

	/**
	 * 
	 * Remove all messages
	 * */
	public void removeAllMessage() {
		sendPackage(47);
	}

	/**
	 * 
	 * Update balance
	 * */
	public void updateBalance() {
		sendPackage(25);
	}

	/**
	 * 
	 * Send like to a player
	 * */
	public void sendLike(int id) {
		CommonInt like = CommonInt.newBuilder().setValue(id).build();
		sendPackage(3501, like);
	}

	/**
	 * 
	 * Check option server information
	 * */
	public void checkServerInfor(String host, String port) {
		// The port is sent as a string, exactly as passed.
		CommonVectorValue request = CommonVectorValue.newBuilder()
				.addElementLstStringValue(host).addElementLstStringValue(port)
				.build();
		sendPackage(3502, request);
	}
}
