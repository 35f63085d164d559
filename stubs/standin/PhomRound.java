package standin;

import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambPlayerResult;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.PhomListBo;
import com.k2.vmg.trachanh.proto.PhomSendCard;
import com.k2.vmg.trachanh.proto.PhomSendCardResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import standin.StandInServer.Seat;
import standin.StandInServer.Table;

/**
 * Part of the stand-in game server (see StandInServer): a round of Phỏm ("phom", "solophom"). A
 * card is rank*4 + suit, the ace low. The first player gets 10 cards and drops; then each in turn
 * draws (55) or catches the card just dropped (56, paid one blind, four for the last one) and
 * drops (57). On his fourth take a player is asked to lay down his phoms (59, 58), then to send
 * cards onto the others' phoms (64, 61), and drops his last card. A player whose cards all but one
 * make phoms may call "Ù" (63). After the fourth drop of everyone, the fewest points left wins;
 * the others pay one blind per place behind him, four with no phom ("cháy"); an Ù takes five from
 * each. The server's own players draw, lay down their best phoms and drop their highest card left.
 */
public class PhomRound extends Round {

	/** The points of a player with no phom laid down ("cháy"), as the result gives them. */
	static final int CHAY = 1000;

	/** What the player on turn must do next: take (55), drop (57), lay down (58) or send (61). */
	int need;
	int turn, last = -1, moves;
	List<Integer> deck;
	final Map<Seat, Hand> hands = new HashMap<Seat, Hand>();
	final List<Seat> gone = new ArrayList<Seat>();

	/** One player's cards: in hand, dropped, caught, and the phoms he laid down. */
	static class Hand {
		final List<Integer> cards = new ArrayList<Integer>(), drops = new ArrayList<Integer>(), caught = new ArrayList<Integer>();
		List<List<Integer>> phoms;
	}

	PhomRound(StandInServer server, Table table) {
		super(server, table);
	}

	public void deal() throws Exception {
		deck = deck();
		for (int i = 0; i < players.size(); i++) {
			Hand h = new Hand();
			h.cards.addAll(deck.subList(0, i == 0 ? 10 : 9));
			deck.subList(0, i == 0 ? 10 : 9).clear();
			hands.put(players.get(i), h);
		}
		need = 57;
		for (Seat s : players) {
			send(s, 54, cards(hands.get(s).cards, players.get(0).acc.user));
		}
		bots();
	}

	public boolean play(Seat s, int service, byte[] body) throws Exception {
		Hand h = hands.get(s);
		if (s != players.get(turn) || service < 55 || service > 64) {
			return false;
		}
		if (service == 55 && need == 55) {
			int card = deck.remove(0);
			h.cards.add(card);
			for (Seat o : players) {
				send(o, 55, o == s ? StandInServer.vector(new int[] { card }, s.acc.user) : StandInServer.vector(new int[0], s.acc.user));
			}
			taken(s);
		} else if (service == 56 && need == 55 && last >= 0) {
			List<Integer> two = StandInServer.vector(body).getLstIntValue();
			Seat from = players.get((turn + players.size() - 1) % players.size());
			if (two.size() != 2 || !h.cards.containsAll(two) || !Collections.disjoint(two, h.caught)
					|| !phom(Arrays.asList(two.get(0), two.get(1), last))) {
				return false;
			}
			int money = table.blind * (hands.get(from).drops.size() == 4 ? 4 : 1);
			s.acc.balance += money;
			from.acc.balance -= money;
			hands.get(from).drops.remove((Integer) last);
			h.cards.add(last);
			h.caught.add(last);
			table.send(56, StandInServer.vector(new int[] { last, money, s.acc.balance, from.acc.balance, -1, money }, s.acc.user));
			taken(s);
		} else if (service == 57 && need == 57 && h.caught.contains(StandInServer.value(body))) {
			send(s, 63996, StandInServer.string("Không được đánh quân đã ăn"));
		} else if (service == 57 && need == 57 && h.cards.contains(StandInServer.value(body))) {
			last = StandInServer.value(body);
			h.cards.remove((Integer) last);
			h.drops.add(last);
			turn = (turn + 1) % players.size();
			need = 55;
			boolean over = hands.get(players.get(turn)).drops.size() == 4;
			table.send(57, StandInServer.vector(new int[] { last }, s.acc.user, over ? "" : players.get(turn).acc.user));
			if (over) {
				finish(null);
			} else {
				bots();
			}
		} else if (service == 58 && need == 58) {
			h.phoms = phoms(h, PhomListBo.parseFrom(body), false);
			if (h.phoms == null) {
				send(s, 63996, StandInServer.string("Phỏm không hợp lệ"));
				return true;
			}
			for (List<Integer> p : h.phoms) {
				h.cards.removeAll(p);
			}
			list(s, h.phoms);
			need = !h.phoms.isEmpty() && !placed(s, new ArrayList<Integer>(h.cards), false).isEmpty() ? 61 : 57;
			if (need == 61 && !bot(s)) {
				s.acc.conn.send(64, (byte[]) null);
			}
			bots();
		} else if (service == 61 && need == 61) {
			List<Integer> cards = StandInServer.vector(body).getLstIntValue();
			PhomSendCardResponse.Builder r = PhomSendCardResponse.newBuilder().setUsername(s.acc.user);
			if (!cards.equals(Arrays.asList(0))) {
				cards.retainAll(h.cards);
				cards.removeAll(h.caught);
				for (Map.Entry<Seat, List<Integer>> e : placed(s, cards, true).entrySet()) {
					h.cards.removeAll(e.getValue());
					PhomSendCard.Builder c = PhomSendCard.newBuilder().setToUser(e.getKey().acc.user);
					for (int id : e.getValue()) {
						c.addElementLstCardId(id);
					}
					r.addElementLstSendCard(c.build());
				}
			}
			for (Seat o : table.seats) {
				send(o, 61, r.setTurn(o == s ? "" : s.acc.user).build());
			}
			need = 57;
			bots();
		} else if (service == 63 && (need == 57 || need == 58) && h.phoms == null) {
			List<List<Integer>> u = phoms(h, PhomListBo.parseFrom(body), true);
			if (u == null) {
				send(s, 63996, StandInServer.string("Bài chưa ù"));
				return true;
			}
			h.phoms = u;
			for (List<Integer> p : u) {
				h.cards.removeAll(p);
			}
			list(s, u);
			finish(s);
		} else {
			return false;
		}
		return true;
	}

	/** A player who leaves the table during the round is played for by the server to its end. */
	public void left(Seat s) {
		gone.add(s);
	}

	protected boolean bot(Seat s) {
		return super.bot(s) || gone.contains(s);
	}

	/** After a take: on his fourth the player lays down first, else he drops. */
	void taken(Seat s) throws IOException {
		last = -1;
		need = hands.get(s).drops.size() == 3 ? 58 : 57;
		if (need == 58 && !bot(s)) {
			s.acc.conn.send(59, (byte[]) null);
		}
		bots();
	}

	/**
	 * Plays the turn when the server plays for the seat on turn (its own players, and a player who is
	 * away or gone), looking again after each pace until someone moves.
	 */
	void bots() {
		final int at = ++moves;
		later(new Step() {
			public void run() throws Exception {
				if (at == moves && bot(players.get(turn))) {
					move(players.get(turn));
				}
				if (at == moves) {
					later(this);
				}
			}
		});
	}

	/** A server player's move: he draws, lays down his best phoms, sends nothing and drops his highest card left. */
	void move(Seat s) throws Exception {
		Hand h = hands.get(s);
		List<Integer> free = new ArrayList<Integer>(h.cards);
		free.removeAll(h.caught);
		List<Integer> left = new ArrayList<Integer>(free);
		PhomListBo.Builder b = PhomListBo.newBuilder();
		for (List<Integer> p : best(h.cards)) {
			left.removeAll(p);
			b.addElementListPhom(cards(p));
		}
		free = left.isEmpty() ? free : left;
		play(s, need, need == 55 ? new byte[0] : need == 58 ? b.build().toByteArray() : need == 61
				? StandInServer.integer(0).toByteArray() : StandInServer.integer(Collections.max(free)).toByteArray());
	}

	/** The phoms of a lay down or an Ù, or null when they are not phoms of his hand keeping every caught card, or not an Ù. */
	static List<List<Integer>> phoms(Hand h, PhomListBo bo, boolean u) {
		List<List<Integer>> phoms = new ArrayList<List<Integer>>();
		List<Integer> all = new ArrayList<Integer>();
		for (Object o : bo.getListPhom()) {
			List<Integer> p = new ArrayList<Integer>(((CommonVectorValue) o).getLstIntValue());
			if (!phom(p) || !Collections.disjoint(all, p)) {
				return null;
			}
			phoms.add(p);
			all.addAll(p);
		}
		return h.cards.containsAll(all) && all.containsAll(h.caught) && (!u || all.size() >= h.cards.size() - 1) ? phoms : null;
	}

	/** Where the cards go onto the others' phoms, by receiver; with put, they are put there. */
	Map<Seat, List<Integer>> placed(Seat s, List<Integer> cards, boolean put) {
		Map<Seat, List<Integer>> to = new LinkedHashMap<Seat, List<Integer>>();
		for (boolean more = true; more;) {
			more = false;
			for (Seat o : players) {
				for (List<Integer> p : o == s || hands.get(o).phoms == null ? new ArrayList<List<Integer>>() : hands.get(o).phoms) {
					for (Integer c : new ArrayList<Integer>(cards)) {
						List<Integer> q = new ArrayList<Integer>(p);
						q.add(c);
						if (phom(q)) {
							if (!to.containsKey(o)) {
								to.put(o, new ArrayList<Integer>());
							}
							to.get(o).add(c);
							cards.remove(c);
							more = put;
							if (put) {
								p.add(c);
							}
						}
					}
				}
			}
		}
		return to;
	}

	/** Ends the round: with no Ù, by the points left in hand, the fewest first, no phom last. */
	void finish(Seat u) throws IOException {
		List<Seat> order = new ArrayList<Seat>(players);
		Collections.rotate(order, -turn);
		Collections.sort(order, new Comparator<Seat>() {
			public int compare(Seat x, Seat y) {
				return point(x) - point(y);
			}
		});
		if (u != null) {
			order.remove(u);
			order.add(0, u);
		}
		GambResultResponse.Builder r = GambResultResponse.newBuilder();
		int won = 0;
		for (int i = order.size() - 1; i >= 0; i--) {
			Seat s = order.get(i);
			int pay = u != null ? 5 : point(s) == CHAY ? 4 : i;
			GambPlayerResult.Builder p = result(s, i == 0 ? won : -pay * table.blind);
			won += pay * table.blind;
			r.addElementLstResult(p.setPoint(u != null ? 0 : point(s)).setLstCardId(new Vector<Integer>(hands.get(s).cards)).setPosition(i + 1)
					.setBigWinner(u == s ? 2 : 0).build());
		}
		end(r.build());
	}

	/** The points left in a player's hand; no phom laid down is "cháy". */
	int point(Seat s) {
		Hand h = hands.get(s);
		int n = 0;
		for (int c : h.cards) {
			n += c / 4 + 1;
		}
		return h.phoms == null || h.phoms.isEmpty() ? CHAY : n;
	}

	public void resume(Seat s) throws Exception {
		Hand h = hands.get(s);
		if (h == null) {
			return;
		}
		List<Integer> v = new ArrayList<Integer>(Arrays.asList(Arrays.asList(0, 9, 6, 3).indexOf(players.get(turn).pos)));
		if (s == players.get(turn)) {
			v.add(need);
		}
		v.add(-1);
		v.addAll(h.cards);
		v.add(-1);
		v.addAll(h.drops);
		v.add(-1);
		v.addAll(h.caught);
		v.add(-2);
		for (List<Integer> p : h.phoms == null ? new ArrayList<List<Integer>>() : h.phoms) {
			v.addAll(p);
			v.add(-2);
		}
		send(s, 222, cards(v));
	}

	protected GambPlayer.Builder player(Seat s, GambPlayer.Builder p) {
		Hand h = hands.get(s);
		for (int c : h == null ? new ArrayList<Integer>() : h.drops) {
			p.addElementPhomLstPlayCard(c);
		}
		for (int c : h == null ? new ArrayList<Integer>() : h.caught) {
			p.addElementPhomLstStealCard(c);
		}
		for (List<Integer> ph : h == null || h.phoms == null ? new ArrayList<List<Integer>>() : h.phoms) {
			for (int c : ph) {
				p.addElementBacayLstShowCard(c);
			}
			p.addElementBacayLstShowCard(-1);
		}
		return p;
	}

	/** Whether the cards make a phom: three or more of a rank, or three or more in sequence of one suit. */
	static boolean phom(List<Integer> cards) {
		List<Integer> c = new ArrayList<Integer>(cards);
		Collections.sort(c);
		boolean rank = c.size() >= 3, run = c.size() >= 3;
		for (int i = 1; i < c.size(); i++) {
			rank &= c.get(i) / 4 == c.get(0) / 4;
			run &= c.get(i) == c.get(i - 1) + 4;
		}
		return rank || run;
	}

	/** The phoms of a hand that leave the fewest points. */
	static List<List<Integer>> best(List<Integer> hand) {
		List<List<Integer>> all = new ArrayList<List<Integer>>();
		for (int m = 0; m < 1 << hand.size(); m++) {
			List<Integer> p = new ArrayList<Integer>();
			for (int i = 0; i < hand.size(); i++) {
				if ((m >> i & 1) == 1) {
					p.add(hand.get(i));
				}
			}
			if (phom(p)) {
				all.add(p);
			}
		}
		return best(all, 0, hand);
	}

	static List<List<Integer>> best(List<List<Integer>> all, int from, List<Integer> free) {
		List<List<Integer>> best = new ArrayList<List<Integer>>();
		for (int i = from; i < all.size(); i++) {
			if (free.containsAll(all.get(i))) {
				List<Integer> rest = new ArrayList<Integer>(free);
				rest.removeAll(all.get(i));
				List<List<Integer>> with = best(all, i + 1, rest);
				with.add(0, all.get(i));
				if (points(with) > points(best)) {
					best = with;
				}
			}
		}
		return best;
	}

	static int points(List<List<Integer>> phoms) {
		int n = 0;
		for (List<Integer> p : phoms) {
			for (int c : p) {
				n += c / 4 + 1;
			}
		}
		return n;
	}

	/** Shows the table a player's lay down (58); he keeps the turn, which only the others are told. */
	void list(Seat s, List<List<Integer>> phoms) throws IOException {
		PhomListBo.Builder b = PhomListBo.newBuilder().setUserHa(s.acc.user);
		for (List<Integer> p : phoms) {
			b.addElementListPhom(cards(p));
		}
		for (Seat o : table.seats) {
			send(o, 58, b.setTurn(o == s ? "" : s.acc.user).build());
		}
	}
}
