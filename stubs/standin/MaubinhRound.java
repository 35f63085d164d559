package standin;

import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import standin.StandInServer.Seat;

/**
 * Part of the stand-in game server (see StandInServer): a round of Mậu binh. Each player gets
 * thirteen cards (54: i[cards] s[host]) and sends them back in the order of his three rows, five,
 * five and three, the strongest first (98; an empty order sorts again); the table hears who has
 * sorted (98: i[1/0] s[user]). When all have sorted, a hand of thirteen ranks or of six pairs wins
 * at once (97), then the rows are compared one by one (99: i[the row] s[user]) and each pair of
 * players settles chi by chi: a row won is one chi, all three won doubles, a fouled hand (a row
 * stronger than the one before it) loses every row. A chi is worth the table's bet (62). Cards
 * are the client's render ids: rank (ace to king) * 4 + suit (s, c, h, d).
 */
public class MaubinhRound extends Round {

	final Map<Seat, Vector<Integer>> hands = new HashMap<Seat, Vector<Integer>>();
	/** The sorted hands, three rows in a row. */
	final Map<Seat, List<Integer>> sorted = new HashMap<Seat, List<Integer>>();

	MaubinhRound(StandInServer server, StandInServer.Table table) {
		super(server, table);
	}

	public void deal() throws Exception {
		List<Integer> deck = deck();
		for (int i = 0; i < players.size(); i++) {
			Seat s = players.get(i);
			hands.put(s, new Vector<Integer>(deck.subList(13 * i, 13 * i + 13)));
			send(s, 54, cards(hands.get(s), table.seats.get(0).acc.user));
		}
		sortAway();
	}

	/** The server sorts the hands of the seats that it plays for (its own players, and a player who is away). */
	void sortAway() {
		later(new Step() {
			public void run() throws Exception {
				for (Seat s : players) {
					if (bot(s) && !sorted.containsKey(s)) {
						sort(s, arrange(hands.get(s)));
					}
				}
				if (sorted.size() < players.size()) {
					sortAway();
				}
			}
		});
	}

	public boolean play(Seat s, int service, byte[] body) throws Exception {
		if (service != 98 || sorted.size() == players.size()) {
			return false;
		}
		List<Integer> order = StandInServer.vector(body).getLstIntValue();
		if (order.isEmpty()) {
			sorted.remove(s);
			table.send(98, StandInServer.vector(new int[] { 0 }, s.acc.user));
		} else if (order.size() == 13 && order.containsAll(hands.get(s))) {
			sort(s, order);
		}
		return true;
	}

	public void left(Seat s) throws IOException {
		if (!sorted.containsKey(s) && sorted.size() < players.size()) {
			sort(s, hands.get(s));
		}
	}

	/** A player has sorted; when all have, the comparison begins. */
	void sort(Seat s, List<Integer> order) throws IOException {
		sorted.put(s, new ArrayList<Integer>(order));
		table.send(98, StandInServer.vector(new int[] { 1 }, s.acc.user));
		if (sorted.size() == players.size()) {
			for (Seat p : players) {
				if (special(sorted.get(p))) {
					table.send(97, cards(sorted.get(p), p.acc.user));
				}
			}
			compare(0);
		}
	}

	/** Shows row n of every hand, then the next row after the pace; after the last row, the result. */
	void compare(final int n) throws IOException {
		if (n == 3) {
			settle();
			return;
		}
		for (Seat s : players) {
			table.send(99, cards(row(sorted.get(s), n), s.acc.user));
		}
		later(new Step() {
			public void run() throws Exception {
				compare(n + 1);
			}
		});
	}

	/** Settles every pair of players chi by chi; a player's point is the chi he has won, less those he lost. */
	void settle() throws IOException {
		Map<Seat, Integer> chi = new HashMap<Seat, Integer>();
		for (Seat s : players) {
			chi.put(s, 0);
		}
		for (int i = 0; i < players.size(); i++) {
			for (int j = i + 1; j < players.size(); j++) {
				int won = chi(sorted.get(players.get(i)), sorted.get(players.get(j)));
				chi.put(players.get(i), chi.get(players.get(i)) + won);
				chi.put(players.get(j), chi.get(players.get(j)) - won);
			}
		}
		GambResultResponse.Builder r = GambResultResponse.newBuilder();
		for (Seat s : players) {
			r.addElementLstResult(result(s, chi.get(s) * table.blind).setPoint(chi.get(s)).setPosition(s.pos)
					.setTlThoi(fouled(sorted.get(s)) ? 1 : 0).setLstCardId(new Vector<Integer>(sorted.get(s))).build());
		}
		end(r.build());
	}

	/** The chi that hand a wins from hand b (negative when it loses). */
	static int chi(List<Integer> a, List<Integer> b) {
		int won = 0;
		for (int n = 0; n < 3; n++) {
			int c = special(a) != special(b) ? (special(a) ? 1 : -1) : special(a) || fouled(a) && fouled(b) ? 0
					: fouled(a) != fouled(b) ? (fouled(a) ? -1 : 1) : Long.signum(value(row(a, n)) - value(row(b, n)));
			won += c;
		}
		return Math.abs(won) == 3 ? 2 * won : won;
	}

	static List<Integer> row(List<Integer> hand, int n) {
		return hand.subList(n * 5, Math.min(n * 5 + 5, 13));
	}

	/** Fouled: a row stronger than the row before it. */
	static boolean fouled(List<Integer> hand) {
		return value(row(hand, 0)) < value(row(hand, 1)) || value(row(hand, 1)) < value(row(hand, 2));
	}

	/** Wins at once: thirteen ranks, or six pairs. */
	static boolean special(List<Integer> hand) {
		int[] count = new int[13];
		int ranks = 0, pairs = 0;
		for (int id : hand) {
			ranks += count[id / 4]++ == 0 ? 1 : 0;
			pairs += count[id / 4] % 2 == 0 ? 1 : 0;
		}
		return ranks == 13 || pairs == 6;
	}

	/**
	 * The poker value of a row of five or three: the kind (straight flush 8, four 7, full house 6,
	 * flush 5, straight 4, three 3, two pairs 2, pair 1, high card 0), then its ranks (ace high), the
	 * most numerous first, in base 15; a row of three counts as five with the last two nothing.
	 */
	static long value(List<Integer> row) {
		final int[] count = new int[15];
		List<Integer> ranks = new ArrayList<Integer>();
		boolean flush = true;
		for (int id : row) {
			int rank = (id / 4 + 12) % 13 + 2;
			if (count[rank]++ == 0) {
				ranks.add(rank);
			}
			flush &= id % 4 == row.get(0) % 4;
		}
		Collections.sort(ranks, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				return count[y] != count[x] ? count[y] - count[x] : y - x;
			}
		});
		boolean straight = ranks.size() == 5 && (ranks.get(0) - ranks.get(4) == 4 || ranks.get(0) == 14 && ranks.get(1) == 5);
		if (straight && ranks.get(0) == 14 && ranks.get(1) == 5) {
			ranks.add(ranks.remove(0) - 13);
		}
		flush &= row.size() == 5;
		int top = count[ranks.get(0)], next = ranks.size() > 1 ? count[ranks.get(1)] : 0;
		int kind = straight && flush ? 8 : top == 4 ? 7 : top == 3 && next == 2 ? 6 : flush ? 5 : straight ? 4 : top == 3 ? 3
				: top == 2 && next == 2 ? 2 : top == 2 ? 1 : 0;
		long v = kind;
		for (int i = 0; i < 5; i++) {
			v = v * 15 + (i < ranks.size() ? ranks.get(i) : 0);
		}
		return v;
	}

	/** A plain legal arrangement: the cards by how many of their rank, then by rank; the stronger of the two fives first. */
	static List<Integer> arrange(List<Integer> hand) {
		final int[] count = new int[13];
		for (int id : hand) {
			count[id / 4]++;
		}
		List<Integer> order = new ArrayList<Integer>(hand);
		Collections.sort(order, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				int cx = count[x / 4], cy = count[y / 4], rx = (x / 4 + 12) % 13, ry = (y / 4 + 12) % 13;
				return cx != cy ? cy - cx : rx != ry ? ry - rx : x - y;
			}
		});
		if (value(row(order, 0)) < value(row(order, 1))) {
			List<Integer> back = new ArrayList<Integer>(row(order, 1));
			back.addAll(row(order, 0));
			back.addAll(row(order, 2));
			order = back;
		}
		return order;
	}
}
