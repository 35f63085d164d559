package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.k2.vmg.trachanh.proto.PhomListBo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import standin.StandInServer.Seat;
import standin.StandInServer.Table;

/** The rule that an Ù of the Phỏm round rests on: only a hand all in phoms but one card wins it, five blinds from each. */
public class PhomRoundTest {

	final StandInServer server;
	final Table table;

	public PhomRoundTest() throws Exception {
		server = new StandInServer(0, 0);
		server.pace = 100000;
		table = server.find("phom", 1);
		table.sit(server.accounts.get("demo"));
		table.sit(server.bots.get(1));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A new round whose first player holds three runs ace-two-three and the king of diamonds, and calls Ù with these; what he won. */
	int u(int[]... phoms) throws Exception {
		PhomRound r = new PhomRound(server, table);
		r.start();
		Seat s = r.players.get(0);
		r.hands.get(s).cards.clear();
		r.hands.get(s).cards.addAll(Arrays.asList(0, 4, 8, 1, 5, 9, 2, 6, 10, 51));
		PhomListBo.Builder b = PhomListBo.newBuilder();
		for (int[] p : phoms) {
			b.addElementListPhom(StandInServer.vector(p));
		}
		int before = s.acc.balance;
		r.play(s, 63, b.build().toByteArray());
		return s.acc.balance - before;
	}

	@Test
	public void anUTakesFiveBlindsFromEachAndAFalseOneIsRefused() throws Exception {
		assertEquals(5 * table.blind, u(new int[] { 0, 4, 8 }, new int[] { 1, 5, 9 }, new int[] { 2, 6, 10 }));
		assertEquals(0, u(new int[] { 0, 4, 8 }, new int[] { 1, 5, 9 }, new int[] { 2, 6, 51 }));
		assertEquals(0, u(new int[] { 0, 4, 8 }, new int[] { 1, 5, 9 }));
		assertNotNull("the round goes on", table.play);
	}
}
