package standin;

import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import standin.StandInServer.Seat;
import standin.StandInServer.Table;

/**
 * Part of the stand-in game server (see StandInServer): a round of Tiến lên ("tienlenmn": the players
 * are ranked as they go out, until one is left; rank i of n takes n - 1 - 2i blinds, at four players
 * 3, 1, -1, -3, and the last pays the first a blind for each two he holds), of its đếm lá mode
 * ("tienlenmndc": the first out wins and each other pays the blind for every card he holds, a two
 * counting twice) or of Xâm ("sam": ten cards each, ranks alone count, counted like đếm lá; a declared
 * Xâm wins twenty blinds from each other player, or pays them when another player beats it), the solo
 * modes included. Cards are the ids of the wire (CardMapper): rank three to two, then suit, so a higher
 * id is a stronger card. Beating a two or a bomb with a bomb makes its owner pay at once, a blind a two
 * and two for a bomb. The holder of the lowest card leads. The server's players play the lowest
 * combination that beats the cards on the table, else skip, and decline Xâm.
 */
public class TienlenRound extends Round {

	final boolean xam, count;
	final Map<Seat, List<Integer>> hands = new HashMap<Seat, List<Integer>>();
	/** The players out of cards, in the order they went out. */
	final List<Seat> out = new ArrayList<Seat>();
	/** Those who skipped since the table was last cleared. */
	final List<Seat> skipped = new ArrayList<Seat>();
	/** The cards on the table (none for a free lead), and who played them. */
	final List<Integer> deck = new ArrayList<Integer>();
	Seat owner, turn, declarer;
	/** Xâm's declare phase: those still to decide; null once the play began. */
	List<Seat> deciding;

	TienlenRound(StandInServer server, Table table, boolean xam, boolean count) {
		super(server, table);
		this.xam = xam;
		this.count = count;
	}

	public void deal() throws IOException {
		List<Integer> d = deck();
		for (Seat s : players) {
			List<Integer> h = new ArrayList<Integer>(d.subList(0, xam ? 10 : 13));
			d.removeAll(h);
			Collections.sort(h);
			hands.put(s, h);
			if (owner == null || h.get(0) < hands.get(owner).get(0)) {
				owner = s;
			}
		}
		turn = owner;
		for (Seat s : players) {
			send(s, 54, cards(hands.get(s), turn.acc.user));
		}
		if (!xam) {
			move();
			return;
		}
		deciding = new ArrayList<Seat>(players);
		for (final Seat s : players) {
			if (bot(s)) {
				later(new Step() {
					public void run() throws Exception {
						if (deciding != null && deciding.contains(s)) {
							declare(s, 1);
						}
					}
				});
			}
		}
	}

	public boolean play(Seat s, int service, byte[] body) throws IOException {
		if (service == 85 && deciding != null && deciding.contains(s)) {
			declare(s, StandInServer.value(body));
			return true;
		}
		if (s != turn || deciding != null) {
			return false;
		}
		if (service == 72 && !deck.isEmpty()) {
			skip(s);
			return true;
		}
		if (service == 57) {
			List<Integer> c = new ArrayList<Integer>(StandInServer.vector(body).getLstIntValue());
			Collections.sort(c);
			if (!c.isEmpty() && hands.get(s).containsAll(c) && beats(c, deck)) {
				drop(s, c);
			} else {
				send(s, 63996, StandInServer.string("Bài đánh không hợp lệ"));
			}
			return true;
		}
		return false;
	}

	/** Xâm's declare phase: 1 declines, 2 declares, which ends the phase with the declarer to lead. */
	void declare(Seat s, int choice) throws IOException {
		deciding.remove(s);
		if (choice == 2) {
			declarer = owner = turn = s;
			deciding.clear();
		}
		table.send(85, StandInServer.vector(new int[] { choice }, s.acc.user, deciding.isEmpty() ? turn.acc.user : ""));
		if (deciding.isEmpty()) {
			deciding = null;
			move();
		}
	}

	void drop(Seat s, List<Integer> c) throws IOException {
		List<Integer> h = hands.get(s);
		h.removeAll(c);
		int chop = weight(c) > 0 && (twos(deck) > 0 || weight(deck) > 0)
				? table.blind * (twos(deck) + (weight(deck) > 0 ? 2 : 0)) : 0;
		List<String> m = new ArrayList<String>(Arrays.asList(s.acc.user, "", "" + s.pos, chop > 0 ? "1" : "0", "" + h.size()));
		if (chop > 0) {
			owner.acc.balance -= chop;
			s.acc.balance += chop;
			m.addAll(Arrays.asList("" + chop, "" + s.acc.balance, owner.acc.user, "" + owner.acc.balance, "" + chop));
		}
		if (h.isEmpty()) {
			out.add(s);
		}
		if (count && !out.isEmpty() || holding() < 2 || declarer != null && declarer != s) {
			table.send(57, cards(c, m.toArray(new String[0])));
			finish();
			return;
		}
		deck.clear();
		deck.addAll(c);
		owner = s;
		Seat n = following(s);
		m.set(1, deck.isEmpty() ? "" : n.acc.user);
		table.send(57, cards(c, m.toArray(new String[0])));
		if (deck.isEmpty()) {
			table.send(72, StandInServer.vector(new int[] { 1 }, s.acc.user, n.acc.user));
		}
		turn = n;
		move();
	}

	void skip(Seat s) throws IOException {
		skipped.add(s);
		turn = following(s);
		table.send(72, StandInServer.vector(new int[] { deck.isEmpty() ? 1 : 0 }, s.acc.user, turn.acc.user));
		move();
	}

	/**
	 * The next to play after s; when nobody is left to answer the cards on the table, they go, and
	 * their owner leads, or the next one holding cards when the owner is out.
	 */
	Seat following(Seat s) {
		Seat n = next(s);
		if (n == null || n == owner) {
			deck.clear();
			skipped.clear();
			n = hands.get(owner).isEmpty() ? next(owner) : owner;
		}
		return n;
	}

	/** How many players still hold cards. */
	int holding() {
		int n = 0;
		for (Seat o : players) {
			n += hands.get(o).isEmpty() ? 0 : 1;
		}
		return n;
	}

	/** The next player after s who holds cards and hasn't skipped, or null. */
	Seat next(Seat s) {
		int i = players.indexOf(s);
		for (int k = 1; k <= players.size(); k++) {
			Seat o = players.get((i + k) % players.size());
			if (!hands.get(o).isEmpty() && !skipped.contains(o)) {
				return o;
			}
		}
		return null;
	}

	/** The server plays for the player on turn after its pace. */
	void move() {
		final Seat s = turn;
		if (!bot(s)) {
			return;
		}
		later(new Step() {
			public void run() throws Exception {
				if (turn == s && deciding == null) {
					List<Integer> c = lowest(hands.get(s), deck);
					if (c == null) {
						skip(s);
					} else {
						drop(s, c);
					}
				}
			}
		});
	}

	/** Scores the round from the cards left and sends the result (62). */
	void finish() throws IOException {
		List<Seat> rank = new ArrayList<Seat>(out);
		List<Seat> rest = new ArrayList<Seat>(players);
		rest.removeAll(out);
		Collections.sort(rest, new Comparator<Seat>() {
			public int compare(Seat x, Seat y) {
				return hands.get(x).size() - hands.get(y).size();
			}
		});
		rank.addAll(rest);
		int n = rank.size(), b = table.blind;
		int[] money = new int[n];
		for (int i = 1; i < n; i++) {
			List<Integer> h = hands.get(rank.get(i));
			int pay = count ? b * (h.size() + twos(h)) : b * (2 * i - n + 1) + (i == n - 1 ? b * twos(h) : 0);
			money[i] -= pay;
			money[0] += pay;
		}
		if (declarer != null) {
			int d = rank.indexOf(declarer);
			for (int i = 0; i < n; i++) {
				money[i] = (out.contains(declarer) ? 20 : -20) * b * (i == d ? n - 1 : -1);
			}
		}
		GambResultResponse.Builder r = GambResultResponse.newBuilder();
		for (int i = 0; i < n; i++) {
			Seat s = rank.get(i);
			List<Integer> h = hands.get(s);
			int position = !xam ? i + 1 : s != declarer ? 0 : out.contains(s) ? 4 : 5;
			int thoi = (twos(h) > 0 ? 1 : 0) | (h.size() == (xam ? 10 : 13) ? 16 : 0);
			r.addElementLstResult(result(s, money[i]).setPosition(position).setPoint(thoi).setLstCardId(new Vector<Integer>(h))
					.build());
		}
		end(r.build());
	}

	/** A player left the round: his cards and his declared Xâm go, and the turn passes on if it was his. */
	public void left(Seat s) throws IOException {
		if (deciding != null && deciding.contains(s)) {
			declare(s, 1);
		}
		Seat n = turn == s && deciding == null ? following(s) : null;
		declarer = declarer == s ? null : declarer;
		players.remove(s);
		hands.get(s).clear();
		skipped.remove(s);
		if (holding() < 2) {
			finish();
		} else if (n != null) {
			turn = n;
			table.send(72, StandInServer.vector(new int[] { deck.isEmpty() ? 1 : 0 }, s.acc.user, n.acc.user));
			move();
		}
	}

	public int cardsLeft(Seat s) {
		return hands.containsKey(s) ? hands.get(s).size() : 0;
	}

	protected GambPlayer.Builder player(Seat s, GambPlayer.Builder p) {
		return p.setTlNumCardLeft(cardsLeft(s));
	}

	/**
	 * The round as InputThread.getTlReJoinTable reads it: the seat on turn (-1 while Xâm is being
	 * declared), the player's cards, -1, the cards on the table.
	 */
	public void resume(Seat s) throws IOException {
		List<Integer> v = new ArrayList<Integer>();
		v.add(deciding != null ? -1 : turn.pos);
		v.addAll(hands.get(s));
		v.add(-1);
		v.addAll(deck);
		send(s, 222, cards(v));
	}

	/** The lowest combination in the hand that beats the cards on the table, or null. */
	List<Integer> lowest(List<Integer> h, List<Integer> d) {
		List<List<Integer>> all = new ArrayList<List<Integer>>();
		for (int r = 0; r < 13; r++) {
			List<Integer> g = rank(h, r);
			for (int m = 1; m < 1 << g.size(); m++) {
				List<Integer> c = new ArrayList<Integer>();
				for (int i = 0; i < g.size(); i++) {
					if ((m >> i & 1) == 1) {
						c.add(g.get(i));
					}
				}
				all.add(c);
			}
			// the runs of cards and of pairs that end at rank r: the lowest cards below it, the highest of r
			for (int k = 1; k <= 2; k++) {
				List<Integer> c = new ArrayList<Integer>();
				for (int q = r; q >= 0 && rank(h, q).size() >= k; q--) {
					List<Integer> p = rank(h, q);
					c.addAll(0, q == r ? p.subList(p.size() - k, p.size()) : p.subList(0, k));
					if (c.size() >= 3 * k) {
						all.add(new ArrayList<Integer>(c));
					}
				}
			}
		}
		List<Integer> best = null;
		for (List<Integer> c : all) {
			if (beats(c, d) && (best == null || worth(c) < worth(best))) {
				best = c;
			}
		}
		return best;
	}

	int worth(List<Integer> c) {
		return c.get(c.size() - 1) + (weight(c) > 0 ? 100 : 0);
	}

	static List<Integer> rank(List<Integer> h, int r) {
		List<Integer> g = new ArrayList<Integer>();
		for (int c : h) {
			if (c / 4 == r) {
				g.add(c);
			}
		}
		return g;
	}

	static int twos(List<Integer> c) {
		return rank(c, 12).size();
	}

	/**
	 * 1-4 cards of a rank; 10 a run of three or more ranks without a two; 20 three or more pairs in a
	 * row (Tiến lên); -1 none.
	 */
	int kind(List<Integer> c) {
		int n = c.size(), lo = c.get(0) / 4, hi = c.get(n - 1) / 4;
		if (lo == hi) {
			return n;
		}
		boolean run = hi < 12 && n >= 3, pairs = hi < 12 && !xam && n >= 6 && n % 2 == 0;
		for (int i = 0; i < n; i++) {
			run &= c.get(i) / 4 == lo + i;
			pairs &= c.get(i) / 4 == lo + i / 2;
		}
		return run ? 10 : pairs ? 20 : -1;
	}

	/** A bomb's weight: n pairs in a row weigh 2n, four of a kind 7 (in Xâm, only four of a kind); 0 for no bomb. */
	int weight(List<Integer> c) {
		int k = c.isEmpty() ? 0 : kind(c);
		return k == 4 ? 7 : k == 20 ? c.size() : 0;
	}

	/** Whether the sorted cards c can be played on the sorted cards d (none for a free lead). */
	boolean beats(List<Integer> c, List<Integer> d) {
		int k = kind(c);
		if (k < 0 || d.isEmpty()) {
			return k > 0;
		}
		int top = c.get(c.size() - 1), under = d.get(d.size() - 1), dk = kind(d);
		if (k == dk && c.size() == d.size()) {
			return xam ? top / 4 > under / 4 : top > under;
		}
		// what it takes to chop: a two, a pair of twos (not in Xâm), a run of pairs, four of a kind
		int need = dk <= 2 && under / 4 == 12 ? (dk == 1 ? 6 : xam ? 99 : 7) : dk == 20 ? d.size() + 1 : dk == 4 ? 8 : 99;
		return weight(c) >= need;
	}
}
