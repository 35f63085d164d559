package standin;

import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambPlayerResult;
import com.k2.vmg.trachanh.proto.GambResultResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

import standin.StandInServer.Seat;
import standin.StandInServer.Table;

/**
 * Part of the stand-in game server (see StandInServer): one round at a table, from the deal (54) to
 * the result (62). One subclass per game plays its services and moves for the server's own players
 * (the seated accounts without a connection), plainly; Play hands it the table's game services.
 */
public abstract class Round {

	/** Runs one step of the play; an exception ends that step only. */
	public interface Step {
		void run() throws Exception;
	}

	static final ScheduledExecutorService PACE = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stand-in players");
			t.setDaemon(true);
			return t;
		}
	});

	public final StandInServer server;
	public final Table table;
	/** The seats that play this round, by seat position. */
	public final List<Seat> players = new ArrayList<Seat>();
	protected final Random random;

	protected Round(StandInServer server, Table table) {
		this.server = server;
		this.table = table;
		this.random = server.random;
	}

	/** The round of the table's game, or null for a game that the server doesn't run. */
	static Round create(StandInServer server, Table table) {
		String g = table.game.startsWith("solo") ? table.game.substring(4) : table.game;
		switch (g) {
		case "tienlenmn":
		case "tienlenmndc":
		case "sam":
			return new TienlenRound(server, table, g.equals("sam"), !g.equals("tienlenmn"));
		case "phom":
			return new PhomRound(server, table);
		case "lieng":
			return new LiengRound(server, table);
		case "bing":
			return new MaubinhRound(server, table);
		case "bacay":
		case "bacaynew":
		case "bacaychuong":
			return new BacayRound(server, table);
		}
		return null;
	}

	/** Deals (54 to each connected player, his own cards) and begins the play. */
	public abstract void deal() throws Exception;

	/** A game service from a seated player; false for one that this game doesn't take at this point. */
	public abstract boolean play(Seat s, int service, byte[] body) throws Exception;

	/** A player left the table during the round; his seat is already gone from the table. */
	public void left(Seat s) throws IOException {
	}

	/** A player asks for the state of the round (222), after joining again. */
	public void resume(Seat s) throws Exception {
	}

	/** A seated player as a join (51) shows him during the round: the game's cards on the table. */
	protected GambPlayer.Builder player(Seat s, GambPlayer.Builder p) {
		return p;
	}

	/** Seats the players, marks the table and its seats as playing, then deals. */
	void start() throws Exception {
		players.addAll(table.seats);
		Collections.sort(players, new Comparator<Seat>() {
			public int compare(Seat x, Seat y) {
				return x.pos - y.pos;
			}
		});
		table.play = this;
		table.playing = true;
		for (Seat s : players) {
			s.playing = true;
		}
		deal();
	}

	/** Whether the server plays for that seat. */
	protected boolean bot(Seat s) {
		return s.acc.conn == null;
	}

	protected void send(Seat s, int service, AbstractOutputWriter m) throws IOException {
		if (!bot(s)) {
			s.acc.conn.send(service, m);
		}
	}

	/** Runs a step of the server's own players after the server's pace, if the round is still on. */
	protected void later(final Step step) {
		later(server, new Step() {
			public void run() throws Exception {
				if (table.play == Round.this) {
					step.run();
				}
			}
		});
	}

	/** Runs a step after the server's pace, under the server's lock. */
	static void later(StandInServer server, Step step) {
		later(server, server.pace, step);
	}

	/** Runs a step after ms, under the server's lock. */
	static void later(final StandInServer server, int ms, final Step step) {
		PACE.schedule(new Runnable() {
			public void run() {
				synchronized (server) {
					try {
						step.run();
					} catch (Exception e) {
						System.out.println("stand-in: play failed: " + e);
					}
				}
			}
		}, ms, TimeUnit.MILLISECONDS);
	}

	/** Card ids (or other ints), then strings, as the client reads them in a CommonVectorValue. */
	protected static CommonVectorValue cards(Iterable<Integer> ids, String... strings) {
		CommonVectorValue.Builder v = CommonVectorValue.newBuilder();
		for (int c : ids) {
			v.addElementLstIntValue(c);
		}
		for (String s : strings) {
			v.addElementLstStringValue(s);
		}
		return v.build();
	}

	/** A shuffled deck of the 52 card ids 0..51, in the numbering that the game's client reads. */
	protected List<Integer> deck() {
		List<Integer> d = new ArrayList<Integer>();
		for (int i = 0; i < 52; i++) {
			d.add(i);
		}
		Collections.shuffle(d, random);
		return d;
	}

	/** A player's result: pays him money (negative for a loss), records the game, and gives the entry of 62. */
	protected GambPlayerResult.Builder result(Seat s, int money) {
		s.acc.balance += money;
		s.acc.record(table.game, money > 0 ? 1 : 0, money < 0 ? 1 : 0);
		return GambPlayerResult.newBuilder().setUsername(s.acc.user).setBalance(s.acc.balance).setMoney(money);
	}

	/**
	 * Ends the round: sends the result (62) to the table; the server's own players are ready for the
	 * next one, and those who left the round unfinished leave the table.
	 */
	protected void end(GambResultResponse r) throws IOException {
		table.play = null;
		table.playing = false;
		table.send(62, r);
		for (Seat s : new ArrayList<Seat>(table.seats)) {
			s.playing = false;
			s.ready = bot(s);
			if (bot(s) && !server.bots.contains(s.acc)) {
				table.seats.remove(s);
				table.send(52, table.left(s, 0));
			}
		}
	}
}
