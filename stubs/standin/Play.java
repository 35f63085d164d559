package standin;

import standin.StandInServer.Conn;
import standin.StandInServer.Seat;
import standin.StandInServer.Table;

/**
 * Part of the stand-in game server (see StandInServer): the services of a table, ready (53), start
 * (54), kick (60), bet (70), password (73), number of players (74), quick mode (91) and resume (222),
 * and the game services, which go to the table's Round. A table's host is its first seat; when the
 * host is one of the server's own players, it starts as soon as every player is ready.
 */
public class Play implements StandInServer.Handler {

	static final int[] SERVICES = { 53, 54, 55, 56, 57, 58, 59, 60, 61, 63, 64, 70, 72, 73, 74, 76, 78, 85, 86, 88, 89, 91, 97,
			98, 99, 200, 222 };

	final StandInServer server;

	Play(StandInServer server) {
		this.server = server;
		for (int sv : SERVICES) {
			server.handlers.put(sv, this);
		}
	}

	public void handle(Conn c, int sv, byte[] b) throws Exception {
		final Table t = c.table;
		if (t == null) {
			return;
		}
		Seat s = t.seat(c.acc);
		boolean host = t.seats.get(0) == s;
		Round r = t.play instanceof Round ? (Round) t.play : null;
		if (r != null && r.players.contains(s) && r.play(s, sv, b)) {
			return;
		}
		switch (sv) {
		case 53:
			s.ready = !s.ready;
			// 53 names the player whose state changed: Ba cây gà adds a stake to its pot for each one ready
			t.send(53, StandInServer.vector(new int[] { s.ready ? 1 : 0 }, s.acc.user));
			if (!host && t.seats.get(0).acc.conn == null && r == null) {
				Round.later(server, new Round.Step() {
					public void run() throws Exception {
						start(t, Round.create(server, t));
					}
				});
			}
			break;
		case 54:
			if (r == null && host) {
				if (!start(t, Round.create(server, t))) {
					c.send(63996, StandInServer.string("Cần ít nhất hai người sẵn sàng để bắt đầu"));
				}
			}
			break;
		case 60: {
			Seat k = t.seat(server.accounts.get(StandInServer.string(b)));
			if (host && k != null && k != s && r == null) {
				t.send(52, t.left(k, 1));
				if (k.acc.conn != null) {
					k.acc.conn.table = null;
				}
				t.seats.remove(k);
			}
			break;
		}
		case 70:
			if (!host && r == null && t.game.equals("bacay")) {
				// in Ba cây each player stakes his own amount against the host
				s.bet = StandInServer.value(b);
				t.send(70, StandInServer.vector(new int[] { s.bet }, s.acc.user));
			} else if (host && r == null) {
				t.blind = StandInServer.value(b);
				t.send(70, StandInServer.vector(new int[] { t.blind }, s.acc.user));
			}
			break;
		case 73:
			if (host) {
				t.pass = StandInServer.string(b);
				t.send(73, StandInServer.string(t.pass.isEmpty() ? "Bàn đã bỏ mật khẩu" : "Bàn đã đặt mật khẩu"));
			}
			break;
		case 74: {
			int max = StandInServer.value(b);
			if (host && max >= t.seats.size() && max <= StandInServer.seats(t.game).length) {
				t.max = max;
				t.send(74, StandInServer.string("Bàn " + (t.id + 1) + " chơi tối đa " + max + " người"));
			}
			break;
		}
		case 91:
			if (host) {
				t.quick = StandInServer.value(b) == 1;
				t.send(91, StandInServer.vector(new int[] { t.quick ? 1 : 0, 15 }));
			}
			break;
		case 222:
			if (r != null) {
				r.resume(s);
			}
			break;
		default:
			c.send(63996, StandInServer.string("Chưa đến lượt bạn"));
		}
	}

	/** Starts the round when at least two players sit and every one but the host is ready. */
	static boolean start(Table t, Round r) throws Exception {
		boolean ready = r != null && t.play == null && t.seats.size() >= 2;
		for (Seat o : t.seats.subList(1, t.seats.size())) {
			ready &= o.ready;
		}
		if (ready) {
			r.start();
		}
		return ready;
	}
}
