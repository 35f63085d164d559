package standin;

import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import standin.StandInServer.Seat;

/**
 * Part of the stand-in game server (see StandInServer): a round of Liêng. Each player puts the
 * table's bet in the pot and gets three cards (54: i[pot, his hand's point, cards] s[first turn]);
 * in turn each one raises or calls (76, the amount he adds; 0 checks) or folds (78), and the
 * betting ends when everyone left has acted since the last raise. The best hand left takes the
 * pot (62). Cards are the client's render ids: rank (ace to king) * 4 + suit (s, c, h, d).
 */
public class LiengRound extends Round {

	final Map<Seat, Vector<Integer>> hands = new HashMap<Seat, Vector<Integer>>();
	/** What each player has put in the pot. */
	final Map<Seat, Integer> bets = new HashMap<Seat, Integer>();
	final List<Seat> folded = new ArrayList<Seat>();
	Seat turn;
	/** The highest bet, and how many players have acted since it was raised. */
	int top, acted;

	LiengRound(StandInServer server, StandInServer.Table table) {
		super(server, table);
	}

	public void deal() throws Exception {
		List<Integer> deck = deck();
		for (Seat s : players) {
			hands.put(s, new Vector<Integer>(deck.subList(0, 3)));
			deck = deck.subList(3, deck.size());
			bets.put(s, table.blind);
		}
		top = table.blind;
		turn = players.get(0);
		for (Seat s : players) {
			int[] ints = new int[5];
			ints[0] = pot();
			ints[1] = point(hands.get(s));
			for (int i = 0; i < 3; i++) {
				ints[i + 2] = hands.get(s).get(i);
			}
			send(s, 54, StandInServer.vector(ints, turn.acc.user));
		}
		move();
	}

	public boolean play(Seat s, int service, byte[] body) throws Exception {
		if (s != turn || service != 76 && service != 78) {
			return false;
		}
		act(s, service, service == 76 ? StandInServer.value(body) : 0);
		return true;
	}

	public void left(Seat s) throws IOException {
		if (!folded.contains(s)) {
			act(s, 78, 0);
		}
	}

	/** A raise or call of amount (at least the call, at most what he has left), or a fold; then the next turn or the showdown. */
	void act(Seat s, int service, int amount) throws IOException {
		if (service == 78) {
			folded.add(s);
		} else {
			amount = Math.min(Math.max(amount, top - bets.get(s)), s.acc.balance - bets.get(s));
			bets.put(s, bets.get(s) + amount);
			acted = bets.get(s) > top ? 1 : acted + 1;
			top = Math.max(top, bets.get(s));
		}
		int left = players.size() - folded.size();
		boolean over = left == 1 || acted >= left;
		Seat was = turn;
		while (!over && s == was && (turn == s || folded.contains(turn))) {
			turn = players.get((players.indexOf(turn) + 1) % players.size());
		}
		String next = over ? "" : turn.acc.user;
		table.send(service, service == 78 ? StandInServer.vector(new int[0], s.acc.user, next)
				: StandInServer.vector(new int[] { over ? 0 : top - bets.get(turn), amount, pot() }, s.acc.user, next));
		if (over) {
			showdown();
		} else if (turn != was) {
			move();
		}
	}

	/**
	 * Plays the turn when the server plays for that seat (its own players, and a player who is away):
	 * it calls with a hand of five points or more, or when the call is free; else it folds.
	 */
	void move() {
		final Seat s = turn;
		later(new Step() {
			public void run() throws Exception {
				int call = top - bets.get(s);
				if (turn == s && bot(s)) {
					act(s, call == 0 || point(hands.get(s)) >= 5 ? 76 : 78, call);
				} else if (turn == s) {
					move();
				}
			}
		});
	}

	int pot() {
		int pot = 0;
		for (int b : bets.values()) {
			pot += b;
		}
		return pot;
	}

	/** The best hand left takes the pot; the others lose what they put in. */
	void showdown() throws IOException {
		Seat winner = null;
		for (Seat s : players) {
			if (!folded.contains(s) && (winner == null || strength(hands.get(s)) > strength(hands.get(winner)))) {
				winner = s;
			}
		}
		GambResultResponse.Builder r = GambResultResponse.newBuilder().setHostPlayer(table.seats.get(0).acc.user);
		for (Seat s : players) {
			boolean shown = !folded.contains(s);
			r.addElementLstResult(result(s, s == winner ? pot() - bets.get(s) : -bets.get(s))
					.setPoint(shown ? point(hands.get(s)) : -1).setLstCardId(shown ? hands.get(s) : new Vector<Integer>()).build());
		}
		end(r.build());
	}

	/** 3000 sáp (three of a rank), 2000 liêng (three in sequence), 1000 ảnh (three of J, Q, K), else the points (face cards 10, the sum's last digit). */
	static int point(List<Integer> hand) {
		int a = hand.get(0) / 4, b = hand.get(1) / 4, c = hand.get(2) / 4;
		int low = Math.min(a, Math.min(b, c)), high = Math.max(a, Math.max(b, c)), mid = a + b + c - low - high;
		if (low == high) {
			return 3000;
		}
		if (mid == low + 1 && high == mid + 1 || low == 0 && mid == 11 && high == 12) {
			return 2000;
		}
		if (low >= 10) {
			return 1000;
		}
		return (Math.min(a + 1, 10) + Math.min(b + 1, 10) + Math.min(c + 1, 10)) % 10;
	}

	/** Orders hands: by point, then (a sáp or liêng) its highest rank, then the best card, ace high, then suit d, h, s, c. */
	static int strength(List<Integer> hand) {
		int point = point(hand), best = 0, sum = 0;
		for (int id : hand) {
			int rank = (id / 4 + 12) % 13;
			best = Math.max(best, rank * 4 + new int[] { 1, 0, 2, 3 }[id % 4]);
			sum += id / 4;
		}
		int run = point == 3000 ? best / 4 : point == 2000 ? (sum == 3 ? 0 : sum == 23 ? 13 : sum / 3 + 1) : 0;
		return point * 1000 + run * 52 + best;
	}
}
