package standin;

import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import standin.StandInServer.Seat;
import standin.StandInServer.Table;

/**
 * Part of the stand-in game server (see StandInServer): a round of Ba cây ("bacay"), Ba cây gà
 * ("bacaynew") or Ba cây cướp chương ("bacaychuong"). Each player gets three cards (54) and turns
 * them up (200); a hand scores the sum of its cards mod 10 (ace 1, ten and faces 0), a tie goes to
 * the hand with the best card (diamonds, hearts, spades, clubs, then ace high). The round ends when
 * every hand is up, or when the time to turn them is over. In Ba cây each player's own stake (70,
 * before the round) plays against the host; in Ba cây gà each player puts the table's stake in the
 * pot and the best hand takes it. Ba cây cướp chương runs by itself while two players sit and one is
 * connected: a bet phase (88) in which players set their stakes (70) and make side bets with each
 * other (86, asked; 89, taken), the deal, then each stake against the host's hand, and the best hand
 * takes the host's seat. The server's own players keep the table's stake, take side bets and turn
 * their cards up at once.
 */
public class BacayRound extends Round {

	/** Paces of the bet phase, of the time to turn the cards and of the pause between two rounds. */
	static final int BET = 10, PLAY = 20, PAUSE = 10;

	final boolean chuong = table.game.equals("bacaychuong");
	Seat host;
	boolean betting;
	final Map<Seat, List<Integer>> hands = new HashMap<Seat, List<Integer>>();
	final Map<Seat, Set<Integer>> shown = new HashMap<Seat, Set<Integer>>();
	final Map<Seat, Integer> bets = new HashMap<Seat, Integer>();
	/** Side bets asked and those taken: asker, asked, amount. */
	final List<Object[]> asked = new ArrayList<Object[]>(), sideBets = new ArrayList<Object[]>();

	BacayRound(StandInServer server, Table table) {
		super(server, table);
	}

	/** Starts a round of Ba cây cướp chương after some paces, if the table is still free, two sit and one is connected. */
	static void chuong(final StandInServer server, final Table t, int paces) {
		if (t.game.equals("bacaychuong")) {
			after(server, paces, new Step() {
				public void run() throws Exception {
					boolean connected = false;
					for (Seat s : t.seats) {
						connected |= s.acc.conn != null;
					}
					if (t.play == null && t.seats.size() >= 2 && connected) {
						new BacayRound(server, t).start();
					}
				}
			});
		}
	}

	/** The "time" of a Ba cây cướp chương table: seconds of the bet phase times 100, plus seconds to turn the cards. */
	static int time(int pace) {
		return BET * pace / 1000 * 100 + PLAY * pace / 1000;
	}

	static void after(final StandInServer server, final int paces, final Step step) {
		later(server, paces <= 1 ? step : new Step() {
			public void run() throws Exception {
				after(server, paces - 1, step);
			}
		});
	}

	/** Runs a step of this round after some paces, if the round is still on. */
	void after(int paces, final Step step) {
		after(server, paces, new Step() {
			public void run() throws Exception {
				if (table.play == BacayRound.this) {
					step.run();
				}
			}
		});
	}

	public void deal() throws Exception {
		host = table.seats.get(0);
		CommonVectorValue.Builder blinds = CommonVectorValue.newBuilder();
		for (Seat s : players) {
			if (s != host) {
				bets.put(s, s.bet > 0 && table.game.equals("bacay") ? s.bet : table.blind);
				blinds.addElementLstIntValue(s.pos).addElementLstIntValue(table.blind);
			}
		}
		if (!chuong) {
			cards();
			return;
		}
		betting = true;
		table.send(88, blinds.build());
		after(BET, new Step() {
			public void run() throws Exception {
				betting = false;
				cards();
			}
		});
	}

	void cards() throws IOException {
		List<Integer> deck = deck();
		for (int i = 0; i < players.size(); i++) {
			final Seat s = players.get(i);
			hands.put(s, new ArrayList<Integer>(deck.subList(3 * i, 3 * i + 3)));
			shown.put(s, new LinkedHashSet<Integer>());
			boolean away = !table.seats.contains(s);
			if (!away) {
				send(s, 54, cards(hands.get(s)));
			}
			if (bot(s) || away) {
				later(new Step() {
					public void run() throws Exception {
						flip(s, hands.get(s));
					}
				});
			}
		}
		after(PLAY, new Step() {
			public void run() throws Exception {
				result();
			}
		});
	}

	public boolean play(Seat s, int service, byte[] body) throws Exception {
		if (service == 200 && hands.containsKey(s)) {
			flip(s, StandInServer.vector(body).getLstIntValue());
		} else if (service == 70 && betting && s != host) {
			bets.put(s, StandInServer.value(body));
			table.send(70, StandInServer.vector(new int[] { s.pos, bets.get(s) }));
		} else if (service == 86 && betting) {
			Vector v = StandInServer.vector(body).getLstIntValue();
			final Seat to = seat((Integer) v.get(0));
			if (to != null && to != s && to != host && s != host) {
				final Object[] bet = { s, to, v.get(1) };
				asked.add(bet);
				send(to, 86, StandInServer.vector(new int[] { s.pos, (Integer) v.get(1) }));
				if (bot(to)) {
					later(new Step() {
						public void run() throws Exception {
							take(bet);
						}
					});
				}
			}
		} else if (service == 89 && betting) {
			for (Object[] bet : new ArrayList<Object[]>(asked)) {
				if (bet[1] == s && ((Seat) bet[0]).pos == (Integer) StandInServer.vector(body).getLstIntValue().get(0)) {
					take(bet);
				}
			}
		} else {
			return false;
		}
		return true;
	}

	Seat seat(int pos) {
		for (Seat s : players) {
			if (s.pos == pos) {
				return s;
			}
		}
		return null;
	}

	/** A side bet taken: each of the two sees the other's seat agree (89). */
	void take(Object[] bet) throws IOException {
		if (asked.remove(bet) && betting) {
			sideBets.add(bet);
			Seat a = (Seat) bet[0], b = (Seat) bet[1];
			send(a, 89, StandInServer.vector(new int[] { b.pos, (Integer) bet[2] }));
			send(b, 89, StandInServer.vector(new int[] { a.pos, (Integer) bet[2] }));
		}
	}

	/** Turns up those of the cards that are in the player's hand, tells the table (200), and ends the round when all are up. */
	void flip(Seat s, List<?> cards) throws IOException {
		for (Object c : cards) {
			if (hands.get(s).contains(c)) {
				shown.get(s).add((Integer) c);
			}
		}
		table.send(200, cards(shown.get(s), s.acc.user));
		for (Seat o : players) {
			if (shown.get(o).size() < 3) {
				return;
			}
		}
		result();
	}

	public void left(Seat s) throws IOException {
		if (hands.containsKey(s)) {
			flip(s, hands.get(s));
		}
	}

	/** A hand's points, the sum of its cards mod 10 (card id = rank * 4 + suit, rank 0 the ace). */
	static int point(List<Integer> hand) {
		int p = 0;
		for (int c : hand) {
			p += c / 4 < 9 ? c / 4 + 1 : 0;
		}
		return p % 10;
	}

	/** Orders hands: the points, then the best card by suit (clubs, spades, hearts, diamonds) and rank (two to ace). */
	static int score(List<Integer> hand) {
		int best = 0;
		for (int c : hand) {
			best = Math.max(best, new int[] { 1, 0, 2, 3 }[c % 4] * 13 + (c / 4 + 12) % 13);
		}
		return point(hand) * 52 + best;
	}

	boolean beats(Seat a, Seat b) {
		return score(hands.get(a)) > score(hands.get(b));
	}

	void result() throws IOException {
		if (table.play != this) {
			return;
		}
		Seat best = host;
		Map<Seat, Integer> money = new HashMap<Seat, Integer>();
		for (Seat s : players) {
			best = beats(s, best) ? s : best;
			money.put(s, 0);
		}
		for (Seat s : players) {
			if (table.game.equals("bacaynew")) {
				money.put(s, s == best ? table.blind * (players.size() - 1) : -table.blind);
			} else if (s != host) {
				int won = beats(s, host) ? bets.get(s) : -bets.get(s);
				money.put(s, money.get(s) + won);
				money.put(host, money.get(host) - won);
			}
		}
		for (Object[] bet : sideBets) {
			Seat a = (Seat) bet[0], b = (Seat) bet[1];
			int won = beats(a, b) ? (Integer) bet[2] : -(Integer) bet[2];
			money.put(a, money.get(a) + won);
			money.put(b, money.get(b) - won);
		}
		GambResultResponse.Builder r = GambResultResponse.newBuilder().setHostPlayer(chuong ? best.acc.user : host.acc.user);
		for (Seat s : players) {
			r.addElementLstResult(result(s, money.get(s)).setPoint(point(hands.get(s))).setLstCardId(cards(hands.get(s)).getLstIntValue()).build());
		}
		if (chuong && table.seats.remove(best)) {
			table.seats.add(0, best);
		}
		end(r.build());
		chuong(server, table, PAUSE);
	}
}
