package standin;

import com.google.gson.Gson;
import com.k2.vmg.trachanh.util.Util;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.ExperienceInfo;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambTable;
import com.k2.vmg.trachanh.proto.GameTopUser;
import com.k2.vmg.trachanh.proto.InitInfoResponse;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.proto.ListUserResponse;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.SmsSyntax;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.proto.Version;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

/**
 * Stand-in for the two servers that the client talks to and that cannot be had: the game server
 * (TCP, the client's "K2" frames carrying its own proto classes) and the config server (HTTP: the
 * config JSON that Splash reads, the notification link, the avatar images and the Facebook request
 * link). It keeps its state in memory (accounts, passwords, balances, rooms, tables and seats,
 * friends, mail) and builds every answer from the request and that state. It serves the account,
 * lobby, social and money services, and joining and leaving tables; the play at a table is not
 * here: a handler put in {@link #handlers} under a service id takes that service over. Card
 * top-ups are billing: they answer unpaid unless a caller sets {@link #cardTopUp}. Bound to
 * 127.0.0.1 only. Usage: StandInServer [tcpPort] [httpPort] (0 or none picks free ports).
 */
public class StandInServer {

	/** Handles one service for one connection; body is the frame's body (empty, never null). */
	public interface Handler {
		void handle(Conn c, int service, byte[] body) throws Exception;
	}

	/** One game and its room: code, title, seats at a table. */
	static final String[][] GAMES = { { "phom", "Phỏm" }, { "solophom", "Phỏm solo" }, { "tienlenmn", "Tiến lên miền Nam" },
			{ "solotienlenmn", "Tiến lên solo" }, { "tienlenmndc", "Tiến lên đếm lá" }, { "solotienlenmndc", "Tiến lên đếm lá solo" },
			{ "sam", "Xâm" }, { "solosam", "Xâm solo" }, { "bacay", "Ba cây" }, { "bacaynew", "Ba cây gà" },
			{ "bacaychuong", "Ba cây cướp chương" }, { "lieng", "Liêng" }, { "bing", "Mậu binh" } };
	static final String[] VIP = { "Người chơi phổ thông", "Vip Kim cương", "Vip Vàng", "Vip Bạc", "Vip Kim cương đen" };

	/** Service handlers that take precedence over the built-in services (the play at a table). */
	public final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final List<Table> tables = new ArrayList<Table>();
	/** The server's own players, who play for themselves at the tables. */
	public final List<Account> bots = new ArrayList<Account>();
	public final List<Conn> conns = new CopyOnWriteArrayList<Conn>();
	public final List<String> feedback = new ArrayList<String>();
	public final Set<String> pushTokens = new LinkedHashSet<String>();
	public final Map<String, String> facebookRequests = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	public final List<String> disabledGames = new ArrayList<String>();
	/** Koin that a card top-up credits; 0, the default, answers every card unpaid (billing). */
	public int cardTopUp = 0;
	/** The update that each login reply offers; null, the default, offers none. */
	public Version version;
	public int[] blinds = { 100, 500, 1000, 5000, 10000, 50000 };
	/** The SMS top-ups: service number and the Koin it brings. */
	public int[][] smsTopUp = { { 8085, 4000 }, { 8185, 8000 }, { 8785, 12000 } };
	/** Milliseconds that the server's own players take for a move. */
	public int pace = 800;
	/** Milliseconds that a player waits in a tables list before a server player alone at a table invites him. */
	public int inviteAfter = 10000;
	public int signupKoin = 20000, guestKoin = 5000, promoPercent = 20, payment = 127, configRevision = 1;
	/** Events that each login is told of (22), title then text: the games list opens on them, Thông báo lists them. */
	public final List<String> events = new ArrayList<String>(Arrays.asList("Chào bạn mới",
			"Mỗi ngày đăng nhập nhận 500 Koin, chơi 10 ván nhận thêm 2000 Koin.", "Giải cuối tuần",
			"Thứ bảy và chủ nhật, người thắng nhiều ván nhất mỗi game nhận 100000 Koin."));
	/** Notices listed by the notification screen, title then link. */
	public final List<String> notices = new ArrayList<String>(Arrays.asList("Hướng dẫn nạp Koin", "/guide?id=1",
			"Luật chơi Phỏm", "/guide?id=2"));

	final Random random = new Random();
	final ServerSocket socket;
	final HttpServer http;
	int topSession, mailId, imageId, guestId = 1000;

	public StandInServer(int tcpPort, int httpPort) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		socket = new ServerSocket(tcpPort, 50, local);
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		seed();
		new Play(this);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				web(ex);
			}
		});
		http.start();
		Thread t = new Thread("stand-in accept") {
			public void run() {
				try {
					while (true) {
						new Conn(socket.accept()).start();
					}
				} catch (IOException e) {
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws IOException {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("game server 127.0.0.1:" + s.tcpPort() + ", config " + s.configUrl());
	}

	public int tcpPort() {
		return socket.getLocalPort();
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** What BemConfig.URL_SERVER is set to; Splash appends the OS and its version. */
	public String configUrl() {
		return base() + "/config?os=";
	}

	public void stop() {
		http.stop(0);
		try {
			socket.close();
		} catch (IOException e) {
		}
		for (Conn c : conns) {
			c.close();
		}
	}

	/** The players that the server starts with, some of them seated at tables. */
	void seed() {
		String[] names = { "an", "binh", "chi", "dung", "giang", "hoa", "khanh" };
		for (int i = 0; i < names.length; i++) {
			Account a = account(names[i], "pass" + names[i], 10000 * (i + 1) * (i + 1), 1 + i % 2);
			bots.add(a);
			a.god = i % 5;
			a.exp = 15 * i % 100;
			a.record(GAMES[i][0], 3 * i + 2, i + 1);
		}
		account("demo", "demo123", 50000, 1);
		for (String[] g : GAMES) {
			for (int i = 0; i < 4; i++) {
				table(g[0], blinds[i], seats(g[0]).length, "");
			}
		}
		for (int i = 0; i < names.length; i++) {
			Table t = tables.get(i * 4 * 2 % tables.size());
			t.sit(accounts.get(names[i]));
		}
		// Ba cây gà has no room in the games list: it is reached by playing with her from the top lists
		Account lan = account("lan", "passlan", 30000, 2);
		lan.record("bacaynew", 5, 2);
		bots.add(lan);
		find("bacaynew", 0).sit(lan);
		// and at the first Ba cây cướp chương table, beside its host, one to make side bets with
		find("bacaychuong", 0).sit(idle());
	}

	public synchronized Account account(String user, String pass, int balance, int gender) {
		Account a = new Account(user, pass, balance, gender);
		accounts.put(user, a);
		return a;
	}

	public synchronized Table table(String game, int blind, int max, String pass) {
		int id = 0;
		for (Table t : tables) {
			if (t.game.equals(game)) {
				id = Math.max(id, t.id + 1);
			}
		}
		Table t = new Table(id, game, blind, max, pass);
		tables.add(t);
		return t;
	}

	static int[] seats(String game) {
		if (game.equals("bacaychuong")) {
			return new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8 };
		}
		return game.startsWith("solo") ? new int[] { 0, 6 } : new int[] { 0, 3, 6, 9 };
	}

	static int room(String game) {
		for (int i = 0; i < GAMES.length; i++) {
			if (GAMES[i][0].equals(game)) {
				return i + 1;
			}
		}
		return 0;
	}

	static String title(String game) {
		int r = room(game);
		return r > 0 ? GAMES[r - 1][1] : game;
	}

	// ======================================================================== the game server

	/** Dispatches one frame: a registered handler first, then the built-in services. */
	synchronized void handle(Conn c, int sv, byte[] b) throws Exception {
		Handler h = handlers.get(sv);
		if (h != null) {
			h.handle(c, sv, b);
			return;
		}
		switch (sv) {
		case 150:
			c.send(150, InitInfoResponse.newBuilder().setHasError(false)
					.setSmsRecoverPwd(SmsSyntax.newBuilder().setServiceNumber(8085).setServiceCode("MK").build()).build());
			return;
		case 1:
			login(c, b);
			return;
		case 357:
			guest(c, strings(b));
			return;
		case 100:
			facebook(c, strings(b));
			return;
		case 0:
			register(c, strings(b));
			return;
		case 36:
			c.send(36, integer(accounts.containsKey(string(b)) ? 1 : 0));
			return;
		case 253:
			return;
		}
		Account a = c.acc;
		if (a == null) {
			c.send(64000, string("Bạn chưa đăng nhập"));
			return;
		}
		switch (sv) {
		case 7:
			leaveTable(c);
			a.conn = null;
			c.acc = null;
			c.room = "";
			c.send(7, string("Tạm biệt " + a.name));
			break;
		case 41:
			a.gender = value(b);
			c.send(41, vector(new int[] { a.gender }, "Cập nhật giới tính thành công"));
			break;
		case 152:
			c.send(152, vector(blinds));
			break;
		case 25:
			c.send(25, integer(a.balance));
			break;
		case 3006:
			c.send(3006, vector(new int[0], "Khuyến mại", "Tặng " + promoPercent + "% khi nạp SMS",
					"Tặng " + promoPercent + "% khi nạp thẻ"));
			c.send(63996, string("Xin chào " + a.name + ", bạn đang có " + a.balance + " Koin"));
			break;
		case 3007:
			c.send(3007, flags(a).build());
			break;
		case 20001:
			c.send(20001, rates());
			break;
		case 354:
			if (room(string(b)) == 0) {
				c.send(64000, string("Không có phòng " + string(b)));
			} else {
				c.room = string(b);
				c.send(354, tableList(c));
				invite(c, ++c.listed);
			}
			break;
		case 4:
			c.room = "";
			c.send(4, (byte[]) null);
			break;
		case 350: {
			CommonVectorValue v = vector(b);
			int max = (Integer) v.getLstIntValue().get(0), bet = (Integer) v.getLstIntValue().get(1);
			String game = (String) v.getLstStringValue().get(0);
			if (bet > a.balance) {
				c.send(64000, string("Bạn không đủ Koin để tạo bàn cược " + bet));
			} else if (room(game) > 0) {
				Table t = table(game, bet, Math.min(max, seats(game).length), (String) v.getLstStringValue().get(1));
				join(c, t, t.pass);
			}
			break;
		}
		case 351: {
			Table best = null;
			for (Table t : tables) {
				if (t.game.equals(string(b)) && t.pass.equals("") && t.seats.size() < t.max && t.blind <= a.balance
						&& (best == null || t.seats.size() > best.seats.size())) {
					best = t;
				}
			}
			join(c, best != null ? best : table(string(b), blinds[0], seats(string(b)).length, ""), "");
			break;
		}
		case 51: {
			CommonVectorValue v = vector(b);
			Vector ints = v.getLstIntValue();
			String game = ints.size() > 1 ? GAMES[(Integer) ints.get(0) - 1][0] : c.room;
			Table t = find(game, (Integer) ints.get(ints.size() - 1));
			if (t == null) {
				c.send(64000, string("Bàn " + ((Integer) ints.get(ints.size() - 1) + 1) + " không tồn tại"));
			} else {
				join(c, t, (String) v.getLstStringValue().get(0));
			}
			break;
		}
		case 52:
			leaveTable(c);
			break;
		case 10: {
			Account u = accounts.get(string(b));
			if (u == null) {
				c.send(64000, string("Không tìm thấy " + string(b)));
			} else {
				c.send(10, user(u, true));
			}
			break;
		}
		case 45:
			c.send(45, top(string(b)));
			break;
		case 83: {
			CommonVectorValue v = vector(b);
			int gender = (Integer) v.getLstIntValue().get(0);
			String name = ((String) v.getLstStringValue().get(0)).toLowerCase();
			GameTopUser.Builder top = GameTopUser.newBuilder().setGameName("Tìm bạn").setSessionId(++topSession);
			for (Account u : accounts.values()) {
				if (u != a && (gender == 0 || u.gender == gender)
						&& (u.user.contains(name) || u.name.toLowerCase().contains(name))) {
					top.addElementLstUser(user(u, false));
				}
			}
			c.send(83, top.build());
			break;
		}
		case 30: {
			ListUserResponse.Builder list = ListUserResponse.newBuilder();
			for (String f : a.friends) {
				if (f.contains(string(b))) {
					list.addElementLstUser(user(accounts.get(f), false));
				}
			}
			c.send(30, list.build());
			break;
		}
		case 15: {
			Account u = accounts.get(string(b));
			if (u == null || u == a) {
				c.send(63996, string("Không thể kết bạn với " + string(b)));
			} else if (a.friends.contains(u.user)) {
				c.send(63996, string(u.name + " đã là bạn của bạn"));
			} else {
				u.requests.add(a.user);
				if (u.conn != null) {
					u.conn.send(15, vector(new int[0], a.name + " muốn kết bạn với bạn", a.user));
				}
				c.send(63996, string("Đã gửi lời mời kết bạn tới " + u.name));
			}
			break;
		}
		case 16: {
			CommonVectorValue v = vector(b);
			int yes = (Integer) v.getLstIntValue().get(0);
			Account u = accounts.get(v.getLstStringValue().get(0));
			if (u != null && a.requests.remove(u.user)) {
				if (yes == 1) {
					a.friends.add(u.user);
					u.friends.add(a.user);
				}
				if (u.conn != null) {
					u.conn.send(16, vector(new int[] { yes }, a.user));
				}
			}
			c.send(16, vector(new int[] { u != null && a.friends.contains(u.user) ? 1 : 0 }, (String) v.getLstStringValue().get(0)));
			break;
		}
		case 17: {
			Account u = accounts.get(string(b));
			boolean was = u != null && a.friends.remove(u.user);
			if (was) {
				u.friends.remove(a.user);
			}
			c.send(17, vector(new int[] { was ? 1 : 0 }, was ? "Đã xoá " + u.name + " khỏi danh sách bạn bè"
					: string(b) + " không có trong danh sách bạn bè", string(b)));
			break;
		}
		case 11: {
			Vector s = strings(b);
			Account u = accounts.get(s.get(1));
			if (u == null) {
				c.send(11, string("Không tìm thấy người nhận " + s.get(1)));
			} else {
				u.mail.add(new Mail(++mailId, a.user, s.size() > 2 ? (String) s.get(2) : "", (String) s.get(0)));
				if (u.conn != null) {
					u.conn.send(37, (byte[]) null);
				}
				c.send(11, string("Đã gửi thư tới " + u.name));
			}
			break;
		}
		case 12:
			c.send(12, mailList(a, vector(b)));
			break;
		case 13:
		case 21:
			for (Mail m : new ArrayList<Mail>(a.mail)) {
				if (m.id == value(b)) {
					m.read = true;
					if (sv == 13) {
						a.mail.remove(m);
						c.send(13, integer(m.id));
					}
				}
			}
			break;
		case 44:
			for (Conn o : conns) {
				if (o.acc != null && o.room.equals(c.room) && o.table == null) {
					o.send(44, vector(new int[] { 1 }, a.name, string(b), now()));
				}
			}
			break;
		case 48: {
			Vector s = strings(b);
			Account u = accounts.get(s.get(0));
			if (u != null && u.conn != null) {
				u.conn.send(48, vector(new int[] { 1 }, a.name, (String) s.get(1), now()));
			} else {
				c.send(48, vector(new int[] { 0 }, s.get(0) + " không trực tuyến"));
			}
			break;
		}
		case 50:
			if (c.table != null) {
				// the sender's client shows his own line as he sends it
				c.table.send(c, 50, vector(new int[0], a.name, string(b)));
			}
			break;
		case 33: {
			String pass = (String) strings(b).get(0);
			if (a.guest || a.fbId != null) {
				c.send(63994, string("Tài khoản này không đổi được mật khẩu"));
			} else if (pass.length() < 4) {
				c.send(63994, string("Mật khẩu mới phải dài hơn 3 ký tự"));
			} else {
				a.pass = pass;
				c.send(63994, string("Đổi mật khẩu thành công cho tài khoản " + a.user));
			}
			break;
		}
		case 151:
			feedback.add(a.user + ": " + string(b));
			c.send(151, string("Cảm ơn " + a.name + " đã góp ý, chúng tôi sẽ trả lời sớm"));
			break;
		case 3507: {
			List<String> s = new ArrayList<String>();
			for (int i = 0; i < notices.size(); i++) {
				s.add(i % 2 == 0 ? notices.get(i) : base() + notices.get(i));
			}
			c.send(3507, vector(new int[0], s.toArray(new String[0])));
			break;
		}
		case 3500: {
			int played = 0;
			for (int[] r : a.games.values()) {
				played += r[0] + r[1];
			}
			c.send(3500, vector(new int[0], "Đăng nhập", "Đăng nhập mỗi ngày nhận 500 Koin", "Đã xong",
					"Chơi 10 ván", "Chơi 10 ván bất kỳ nhận 2000 Koin", Math.min(played, 10) + "/10",
					"Kết bạn", "Có 3 người bạn nhận 1000 Koin", Math.min(a.friends.size(), 3) + "/3"));
			break;
		}
		case 332:
			c.send(332, string(title(string(b)) + ": mỗi bàn " + seats(string(b)).length
					+ " người chơi, người thắng nhận tiền cược của bàn."));
			break;
		case 3003: {
			String name = a.user + "_up" + (++imageId) + ".jpg";
			images.put(name, b);
			c.send(3003, string(base() + "/avatar/" + a.id + "-" + a.gender + "-" + name));
			break;
		}
		case 251: {
			String[] url = ((String) strings(b).get(0)).split("-");
			String img = url[url.length - 1];
			boolean ok = images.containsKey(img) && img.startsWith(a.user + "_up");
			if (ok) {
				a.avatar = img;
			}
			c.send(251, vector(new int[] { ok ? 1 : 0 }, ok ? "Đã đổi ảnh đại diện" : "Không tìm thấy ảnh"));
			break;
		}
		case 87: {
			CommonVectorValue.Builder v = CommonVectorValue.newBuilder();
			for (Conn o : conns) {
				if (o.acc != null && o != c && o.table == null && o.room.equals(c.room)) {
					v.addElementLstStringValue(o.acc.user).addElementLstStringValue(o.acc.name)
							.addElementLstIntValue(o.acc.balance);
				}
			}
			// and the server's own players who sit nowhere, one at least
			idle();
			for (Account u : bots) {
				if (u.table() == null) {
					v.addElementLstStringValue(u.user).addElementLstStringValue(u.name).addElementLstIntValue(u.balance);
				}
			}
			c.send(87, v.build());
			break;
		}
		case 67: {
			Account u = accounts.get(string(b));
			Table t = c.table;
			if (t != null && bots.contains(u) && u.table() == null && t.seats.size() < t.max && u.balance >= t.blind) {
				// one of the server's own players, free, comes to the table
				t.send(51, joinResponse(t, Collections.singletonList(t.sit(u))));
			} else if (t == null || u == null || u.conn == null) {
				c.send(63996, string(string(b) + " không trực tuyến"));
			} else {
				u.conn.send(67, invitation(a, t));
				c.send(63996, string("Đã mời " + u.name));
			}
			break;
		}
		case 38: {
			Vector s = strings(b);
			String msg;
			if (((String) s.get(1)).isEmpty() || ((String) s.get(2)).isEmpty()) {
				msg = "Thiếu số thẻ hoặc số seri";
			} else if (cardTopUp <= 0) {
				msg = "Thẻ " + s.get(0) + " seri " + s.get(1) + " chưa được thanh toán";
			} else {
				a.balance += cardTopUp;
				msg = "Nạp thành công " + cardTopUp + " Koin từ thẻ " + s.get(0);
			}
			c.send(38, vector(new int[] { a.balance }, msg));
			break;
		}
		default:
			System.out.println("stand-in: no service " + sv);
		}
	}

	void login(Conn c, byte[] b) throws IOException {
		if (b.length == 0) {
			c.salt = 1 + random.nextInt(99999);
			c.send(1, flags(null).setGenSeed(true).setSeedCode(c.salt).build());
			return;
		}
		Vector s = strings(b);
		Account a = accounts.get(s.get(0));
		if (a == null || !String.valueOf(Util.hashPassword(a.pass, c.salt)).equals(s.get(1))) {
			c.send(64000, string("Tên đăng nhập hoặc mật khẩu không đúng"));
		} else {
			welcome(c, a);
		}
	}

	void guest(Conn c, Vector s) throws IOException {
		Account a = null;
		for (Account o : accounts.values()) {
			if (o.guest && o.imei.equals(s.get(0))) {
				a = o;
			}
		}
		if (a == null) {
			a = account("khach" + (++guestId), "" + (100000 + random.nextInt(900000)), guestKoin, 0);
			a.guest = true;
			a.imei = (String) s.get(0);
			a.name = (String) s.get(1);
		}
		welcome(c, a);
	}

	/** The token comes from the sign-in stand-in; the server only checks that there is one. */
	void facebook(Conn c, Vector s) throws IOException {
		if (((String) s.get(1)).isEmpty()) {
			c.send(64000, string("Không đăng nhập được bằng Facebook"));
			return;
		}
		Account a = accounts.get("fb" + s.get(0));
		if (a == null) {
			a = account("fb" + s.get(0), "" + (100000 + random.nextInt(900000)), signupKoin, Integer.parseInt((String) s.get(2)));
			a.fbId = (String) s.get(0);
		}
		welcome(c, a);
	}

	void register(Conn c, Vector s) throws IOException {
		String user = (String) s.get(0), pass = (String) s.get(1);
		String error = accounts.containsKey(user) ? "Tên đăng nhập " + user + " đã có người dùng"
				: !user.matches("[a-z0-9_]{4,20}") ? "Tên đăng nhập dài 4-20 chữ thường hoặc số"
				: pass.length() < 4 ? "Mật khẩu phải dài hơn 3 ký tự" : null;
		if (error == null) {
			account(user, pass, signupKoin, 0).phone = (String) s.get(4);
		}
		c.send(0, vector(new int[] { error == null ? 1 : 0 }, error == null ? "Đăng ký thành công tài khoản " + user
				+ ", bạn được tặng " + signupKoin + " Koin" : error));
	}

	/** Logs the account in on this connection: the events, the login reply, then its rates and pending requests. */
	void welcome(Conn c, Account a) throws IOException {
		if (a.conn != null && a.conn != c) {
			leaveTable(a.conn);
			a.conn.acc = null;
			a.conn.send(8, (byte[]) null);
		}
		a.conn = c;
		c.acc = a;
		c.session = Integer.toHexString(random.nextInt());
		LoginResponse.Builder r = flags(a).setGenSeed(false).setUser(userOf(a).setUserStatus(a.pass).setSession(c.session).build());
		if (version != null) {
			r.setVersion(version);
		}
		for (int[] sms : smsTopUp) {
			r.addElementSmsNap(SmsSyntax.newBuilder().setServiceNumber(sms[0]).setServiceCode("NAP").setTag("" + sms[1]).build());
		}
		Table t = a.table();
		if (t != null && t.play != null) {
			// back to the round that he left unfinished, which the client then asks for (222); ahead of
			// the login reply, after which the login screens are gone and no longer open a table
			c.table = t;
			c.room = t.game;
			c.send(51, joinResponse(t, t.seats));
		}
		c.send(22, vector(new int[0], events.toArray(new String[0])));
		c.send(1, r.build());
		c.send(20001, rates());
		for (String f : a.requests) {
			c.send(15, vector(new int[0], accounts.get(f).name + " muốn kết bạn với bạn", f));
		}
	}

	LoginResponse.Builder flags(Account a) {
		int unread = 0;
		if (a != null) {
			for (Mail m : a.mail) {
				unread += m.read ? 0 : 1;
			}
		}
		LoginResponse.Builder r = LoginResponse.newBuilder().setPayment(payment).setHasKM(promoPercent > 0).setUnreadMsg(unread);
		for (String g : disabledGames) {
			r.addElementLstDisableGame(g);
		}
		return r;
	}

	CommonVectorValue rates() {
		List<String> s = new ArrayList<String>(Arrays.asList("sms"));
		for (int v : new int[] { 5000, 10000, 15000 }) {
			s.addAll(Arrays.asList("" + v, "" + v * 4 / 5 * (100 + promoPercent) / 100));
		}
		s.add("card");
		for (int v : new int[] { 10000, 20000, 50000, 100000 }) {
			s.addAll(Arrays.asList("" + v, "" + v * (100 + promoPercent) / 100));
		}
		s.add("");
		return vector(new int[0], s.toArray(new String[0]));
	}

	// ------------------------------------------------------------------------ tables

	Table find(String game, int id) {
		for (Table t : tables) {
			if (t.game.equals(game) && t.id == id) {
				return t;
			}
		}
		return null;
	}

	ListGambTableResponse tableList(Conn c) {
		ListGambTableResponse.Builder r = ListGambTableResponse.newBuilder().setBalance(c.acc.balance);
		for (Table t : tables) {
			if (t.game.equals(c.room)) {
				r.addElementLstTable(GambTable.newBuilder().setId(t.id).setRoomId(room(t.game)).setMaxPlayer(t.max)
						.setNumPlayer(t.seats.size()).setIsPlaying(t.playing ? 1 : 0).setIsLocked(t.pass.isEmpty() ? 0 : 1)
						.setBlind(t.blind).setIsQuick(t.quick ? 1 : 0).build());
			}
		}
		return r.build();
	}

	void join(Conn c, Table t, String pass) throws IOException {
		Account a = c.acc;
		String refusal = !t.pass.isEmpty() && !t.pass.equals(pass) ? "Sai mật khẩu bàn " + (t.id + 1)
				: t.seats.size() >= t.max && t.seat(a) == null ? "Bàn " + (t.id + 1) + " đã đủ người"
				: a.balance < t.blind ? "Bạn cần ít nhất " + t.blind + " Koin để vào bàn này" : null;
		if (refusal != null) {
			c.send(64000, string(refusal));
			return;
		}
		if (c.table != t) {
			leaveTable(c);
			Seat s = t.sit(a);
			c.table = t;
			c.room = t.game;
			t.send(c, 51, joinResponse(t, Collections.singletonList(s)));
			if (t.seats.size() == 1) {
				t.sit(idle());
			}
		}
		c.send(51, joinResponse(t, t.seats));
		BacayRound.chuong(this, t, 1);
	}

	JoinTableResponse joinResponse(Table t, List<Seat> seats) {
		JoinTableResponse.Builder r = JoinTableResponse.newBuilder().setBlind(t.blind).setTableName(t.name)
				.setTurn(t.game).setRoomId(room(t.game)).setSpeedType(t.game.equals("bacaychuong") ? BacayRound.time(pace) : t.quick ? 1 : 0).setMaxTo(t.blind * 10).setChickenKoin(0);
		for (Seat s : seats) {
			Account a = s.acc;
			GambPlayer.Builder p = GambPlayer.newBuilder().setId(a.id).setUsername(a.user).setScreenName(a.name)
					.setSeatPosition(s.pos).setIsHost(t.seats.get(0) == s ? 1 : 0).setIsReady(s.ready ? 1 : 0)
					.setIsPlaying(s.playing ? 1 : 0).setBalance(a.balance).setGender(a.gender).setBlind(s.bet > 0 ? s.bet : t.blind)
					.setImgAvatar(avatar(a));
			r.addElementLstPlayer((t.play instanceof Round ? ((Round) t.play).player(s, p) : p).build());
		}
		return r.build();
	}

	/** Takes the connection's account off its table and tells the others who left and who hosts. */
	public void leaveTable(Conn c) throws IOException {
		Table t = c.table;
		if (t == null) {
			return;
		}
		c.table = null;
		Seat s = t.seat(c.acc);
		t.seats.remove(s);
		t.send(c, 52, t.left(s, 0));
		if (t.play instanceof Round) {
			((Round) t.play).left(s);
		}
	}

	/** What an invited player is told (67): the table, who invites him and to what. */
	CommonVectorValue invitation(Account from, Table t) {
		return vector(new int[] { t.id }, from.user, from.name + " mời bạn vào bàn " + (t.id + 1) + " " + title(t.game)
				+ ", cược " + t.blind + " Koin");
	}

	/**
	 * A player who has waited inviteAfter ms in a tables list is invited (67), once a connection, by one of
	 * the server's own players who sits alone at a table of that game.
	 */
	void invite(final Conn c, final int listed) {
		Round.later(this, inviteAfter, new Round.Step() {
			public void run() throws Exception {
				for (Table t : tables) {
					if (c.acc != null && c.listed == listed && c.table == null && !c.invited && t.game.equals(c.room)
							&& t.seats.size() == 1 && bots.contains(t.seats.get(0).acc) && t.pass.isEmpty()
							&& t.blind <= c.acc.balance) {
						c.invited = true;
						c.send(67, invitation(t.seats.get(0).acc, t));
					}
				}
			}
		});
	}

	/** One of the server's own players who sits nowhere, to keep a lone player company; a new one when all sit. */
	Account idle() {
		for (Account a : bots) {
			if (a.table() == null) {
				return a;
			}
		}
		Account a = account("may" + (bots.size() + 1), "", 20000, 1);
		bots.add(a);
		return a;
	}

	// ------------------------------------------------------------------------ players

	/** The avatar link: the account's id, gender and image, a placeholder unless one was uploaded. */
	String avatar(Account a) {
		return base() + "/avatar/" + a.id + "-" + a.gender + "-" + (a.avatar.isEmpty() ? a.user + ".png" : a.avatar);
	}

	User.Builder userOf(Account a) {
		return User.newBuilder().setUsername(a.user).setScreenName(a.name).setBalance(a.balance).setGender(a.gender)
				.setGod(a.god).setImgAvatar(avatar(a)).setExperience("" + a.exp);
	}

	/** A player as the lists show him; with detail, also his rank, records and VIP benefits. */
	User user(Account a, boolean detail) {
		int win = 0, lose = 0, rank = 1;
		for (int[] r : a.games.values()) {
			win += r[0];
			lose += r[1];
		}
		User.Builder u = userOf(a).setLevel(1 + (3 * win + lose) / 10).setWinMatch(win).setLooseMatch(lose)
				.setOnline(a.conn != null || a.table() != null ? 1 : -1).setTableId(-1).setUserStatus("");
		Table t = a.table();
		if (t != null) {
			u.setTableId(t.id).setGameName(t.game).setRoomId(room(t.game)).setRoomName(title(t.game)).setTableName(t.name);
		}
		if (detail) {
			for (Account o : accounts.values()) {
				rank += o.balance > a.balance ? 1 : 0;
			}
			u.setSession("" + rank).setGuildName(VIP[a.god]).setName(a.name).setMobile(a.phone);
			for (Map.Entry<String, int[]> e : a.games.entrySet()) {
				int[] r = e.getValue();
				u.addElementExp(ExperienceInfo.newBuilder().setGameTitle(title(e.getKey())).setWinMatch(r[0]).setLooseMatch(r[1])
						.setLevel(1 + (3 * r[0] + r[1]) / 10).setRate((3 * r[0] + r[1]) % 10 * 10)
						.setExperience("" + (3 * r[0] + r[1])).build());
			}
		}
		return u.build();
	}

	/** "rich" by balance, "vip" by VIP level, a game code by wins in that game. */
	GameTopUser top(final String type) {
		List<Account> list = new ArrayList<Account>(accounts.values());
		Collections.sort(list, new Comparator<Account>() {
			public int compare(Account x, Account y) {
				return score(y) - score(x);
			}

			int score(Account a) {
				int[] r = a.games.get(type);
				return type.equals("rich") ? a.balance : type.equals("vip") ? a.god * 1000 + a.exp : r == null ? -1 : r[0];
			}
		});
		GameTopUser.Builder top = GameTopUser.newBuilder().setSessionId(++topSession)
				.setGameName(type.equals("rich") ? "Đại gia" : type.equals("vip") ? "Huy hiệu" : title(type));
		for (Account a : list.subList(0, Math.min(20, list.size()))) {
			if (!type.equals("vip") || a.god > 0) {
				top.addElementLstUser(user(a, false));
			}
		}
		return top.build();
	}

	ListMessageResponse mailList(Account a, CommonVectorValue v) {
		ListMessageResponse.Builder r = ListMessageResponse.newBuilder();
		long day = 86400000L, today = System.currentTimeMillis() / day - (Integer) v.getLstIntValue().get(0);
		for (Mail m : a.mail) {
			if (m.time / day == today) {
				r.addElementLstMessage(vector(new int[] { m.id, m.read ? 1 : 0 }, m.from, m.title, m.text,
						new SimpleDateFormat("dd/MM HH:mm").format(new Date(m.time))));
			}
		}
		return r.build();
	}

	// ======================================================================== the config server

	void web(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<String, String>();
		if (ex.getRequestURI().getRawQuery() != null) {
			for (String p : ex.getRequestURI().getRawQuery().split("&")) {
				String[] kv = p.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		byte[] body;
		String type = "text/plain; charset=utf-8";
		synchronized (this) {
			if (path.equals("/config")) {
				Map<String, Object> config = new LinkedHashMap<String, Object>();
				config.put("_cskhSms", "GY KH@8085");
				config.put("_rv", "" + configRevision);
				config.put("_hotline", Arrays.asList("0900000000", "19000000"));
				config.put("_serverAvatar", base() + "/avatar");
				config.put("_urlResetFB", base() + "/resetfb");
				Map<String, Object> server = new LinkedHashMap<String, Object>();
				server.put("id", 1);
				server.put("n", "Máy chủ " + q.get("os") + " " + q.get("vs"));
				server.put("ip", "127.0.0.1:" + tcpPort());
				server.put("st", conns.size());
				Map<String, Object> all = new LinkedHashMap<String, Object>();
				all.put("_configResult", config);
				all.put("server", Collections.singletonList(server));
				all.put("show", 0);
				all.put("ga", 0);
				body = new Gson().toJson(all).getBytes("UTF-8");
				type = "application/json; charset=utf-8";
			} else if (path.equals("/notification")) {
				pushTokens.add(q.get("token"));
				body = "1".getBytes();
			} else if (path.equals("/fb")) {
				facebookRequests.put(q.get("rqid"), q.get("u"));
				body = "1".getBytes();
			} else if (path.startsWith("/avatar/") && path.split("-", 3).length == 3) {
				String[] p = path.substring(8).split("-", 3);
				body = images.get(p[2]);
				if (body == null) {
					body = placeholder(p[1].equals("2") ? 0.9f : 0.6f, p[2]);
				}
				type = "image/png";
			} else {
				body = null;
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream o = ex.getResponseBody();
			o.write(body);
		}
		ex.close();
	}

	/** A plain avatar: a circle on a square, its hue from the gender, its shade from the name. */
	static byte[] placeholder(float hue, String name) throws IOException {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor(hue, 0.3f + (name.hashCode() & 7) / 14f, 0.9f);
		g.setColor(c.darker());
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(c);
		g.fillOval(img.getWidth() / 6, img.getHeight() / 6, img.getWidth() * 2 / 3, img.getHeight() * 2 / 3);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ======================================================================== proto helpers

	static CommonVectorValue vector(byte[] b) throws IOException {
		return CommonVectorValue.parseFrom(b);
	}

	static Vector strings(byte[] b) throws IOException {
		return vector(b).getLstStringValue();
	}

	static String string(byte[] b) throws IOException {
		return CommonString.parseFrom(b).getValue();
	}

	static int value(byte[] b) throws IOException {
		return CommonInt.parseFrom(b).getValue();
	}

	static CommonString string(String s) {
		return CommonString.newBuilder().setValue(s).build();
	}

	static CommonInt integer(int v) {
		return CommonInt.newBuilder().setValue(v).build();
	}

	public static CommonVectorValue vector(int[] ints, String... strings) {
		CommonVectorValue.Builder v = CommonVectorValue.newBuilder();
		for (int i : ints) {
			v.addElementLstIntValue(i);
		}
		for (String s : strings) {
			v.addElementLstStringValue(s);
		}
		return v.build();
	}

	static String now() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	// ======================================================================== state

	/** One player's account; a seated account without a connection is one of the server's own. */
	public class Account {
		public final String user;
		public final int id = accounts.size() + 1;
		public String pass, name, avatar = "", imei = "", phone = "", fbId;
		public int balance, gender, god, exp;
		public boolean guest;
		public Conn conn;
		public final Set<String> friends = new LinkedHashSet<String>(), requests = new LinkedHashSet<String>();
		public final List<Mail> mail = new ArrayList<Mail>();
		/** Wins and losses per game code. */
		public final Map<String, int[]> games = new LinkedHashMap<String, int[]>();

		Account(String user, String pass, int balance, int gender) {
			this.user = user;
			this.name = user;
			this.pass = pass;
			this.balance = balance;
			this.gender = gender;
		}

		public void record(String game, int wins, int losses) {
			int[] r = games.get(game);
			games.put(game, r == null ? new int[] { wins, losses } : new int[] { r[0] + wins, r[1] + losses });
		}

		public Table table() {
			for (Table t : tables) {
				if (t.seat(this) != null) {
					return t;
				}
			}
			return null;
		}
	}

	public static class Mail {
		final int id;
		final String from, title, text;
		final long time = System.currentTimeMillis();
		boolean read;

		Mail(int id, String from, String title, String text) {
			this.id = id;
			this.from = from;
			this.title = title;
			this.text = text;
		}
	}

	/** A table of one game; seats are in joining order, the first one hosts. */
	public class Table {
		public final int id;
		public int max;
		public final String game, name;
		public int blind;
		public String pass;
		public boolean playing, quick;
		public final List<Seat> seats = new ArrayList<Seat>();
		/** The state of the play at this table, kept by the handlers that run it. */
		public Object play;

		Table(int id, String game, int blind, int max, String pass) {
			this.id = id;
			this.game = game;
			this.blind = blind;
			this.max = max;
			this.pass = pass;
			this.name = "Bàn " + (id + 1);
		}

		public Seat seat(Account a) {
			for (Seat s : seats) {
				if (s.acc == a) {
					return s;
				}
			}
			return null;
		}

		Seat sit(Account a) {
			Seat s = new Seat(a);
			for (int p : seats(game)) {
				s.pos = p;
				boolean free = true;
				for (Seat o : seats) {
					free &= o.pos != p;
				}
				if (free) {
					break;
				}
			}
			s.ready = a.conn == null;
			seats.add(s);
			return s;
		}

		/**
		 * What the table is told when a player has left (52): he, the host, and whether he was kicked;
		 * Ba cây cướp chương reads its ints as kicked, his seat, the host's seat.
		 */
		public CommonVectorValue left(Seat s, int kicked) {
			Seat host = seats.isEmpty() ? s : seats.get(0);
			return vector(game.equals("bacaychuong") ? new int[] { kicked, s.pos, host.pos } : new int[] { kicked, 0, 0 }, s.acc.user,
					seats.isEmpty() ? "" : host.acc.user, "");
		}

		/** Sends to every connected player at the table except one (null for all). */
		public void send(Conn except, int service, AbstractOutputWriter m) throws IOException {
			for (Seat s : seats) {
				if (s.acc.conn != null && s.acc.conn != except) {
					s.acc.conn.send(service, m);
				}
			}
		}

		public void send(int service, AbstractOutputWriter m) throws IOException {
			send(null, service, m);
		}
	}

	public static class Seat {
		public final Account acc;
		public int pos;
		/** Ba cây: the player's own stake (70), 0 for the table's. */
		public int bet;
		public boolean ready, playing;

		Seat(Account acc) {
			this.acc = acc;
		}
	}

	/** One client connection: reads its frames and hands them to the server one at a time. */
	public class Conn extends Thread {
		final Socket s;
		final DataOutputStream out;
		public Account acc;
		public Table table;
		public String room = "", session = "";
		int salt;
		/** Counts the tables lists sent, so that a wait in one is told from the next. */
		int listed;
		boolean invited;

		Conn(Socket s) throws IOException {
			super("stand-in client");
			this.s = s;
			out = new DataOutputStream(s.getOutputStream());
			setDaemon(true);
			conns.add(this);
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(s.getInputStream());
				byte[] magic = new byte[2];
				while (true) {
					in.readFully(magic);
					int service = in.readInt();
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					if (magic[0] != 'K' || magic[1] != '2') {
						break;
					}
					try {
						handle(this, service, body);
					} catch (Exception e) {
						System.out.println("stand-in: service " + service + " failed: " + e);
					}
				}
			} catch (IOException e) {
			}
			close();
		}

		void close() {
			conns.remove(this);
			synchronized (StandInServer.this) {
				try {
					if (acc != null && acc.conn == this) {
						if (table == null || table.play == null) {
							leaveTable(this);
						}
						acc.conn = null;
					}
					s.close();
				} catch (IOException e) {
				}
			}
		}

		public void send(int service, AbstractOutputWriter m) throws IOException {
			send(service, m.toByteArray());
		}

		public synchronized void send(int service, byte[] body) throws IOException {
			out.write('K');
			out.write('2');
			out.writeInt(service);
			out.writeInt(body == null ? 0 : body.length);
			if (body != null) {
				out.write(body);
			}
			out.flush();
		}
	}
}
