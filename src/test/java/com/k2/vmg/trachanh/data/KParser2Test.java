/*
 * Feeds KParser2 messages built the way the server sends them and checks the game objects it
 * returns. Several replies arrive as a CommonVectorValue whose ints and strings are read by
 * position, and cvv builds those. The join and result tests build their protobuf messages
 * directly.
 */
package com.k2.vmg.trachanh.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.k2.vmg.trachanh.gambling.PhomAnQuanResult;
import com.k2.vmg.trachanh.gambling.PhomPlayer;
import com.k2.vmg.trachanh.gambling.TienlenMbResult;
import com.k2.vmg.trachanh.gambling.TlmbDropResult;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambPlayerResult;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.JoinTableResponse;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** The parsers that turn the server's messages into what the game screens show. */
public class KParser2Test {

	/**
	 * The ints and the strings each keep the order given, since the parsers pick fields by index.
	 */
	private static CommonVectorValue cvv(Integer[] ints, String... strings) {
		return CommonVectorValue.newBuilder().setLstIntValue(new Vector<Integer>(Arrays.asList(ints)))
				.setLstStringValue(new Vector<String>(Arrays.asList(strings))).build();
	}

	@Test
	public void aPhomJoinSplitsTheLaidDownCardsIntoPhomsAtEachMinusOne() {
		GambPlayer player = GambPlayer.newBuilder().setUsername("an").setSeatPosition(3).setIsHost(1)
				.addElementBacayLstShowCard(5).addElementBacayLstShowCard(6).addElementBacayLstShowCard(7)
				.addElementBacayLstShowCard(-1).addElementBacayLstShowCard(9).addElementBacayLstShowCard(10)
				.addElementPhomLstStealCard(20).build();
		Object[] args = KParser2.getJoinPhomTableResult(JoinTableResponse.newBuilder().addElementLstPlayer(player)
				.setBlind(200).setTableName("Bàn 2").build());

		// The parser returns the player array first, then the blind, then the table name.
		PhomPlayer p = ((PhomPlayer[]) args[0])[0];
		// Trace: the shown cards 5, 6, 7, -1, 9, 10 split at the -1 into [5, 6, 7] and [9, 10];
		// the last group needs no closing -1.
		assertEquals(Arrays.asList(Arrays.asList(5, 6, 7), Arrays.asList(9, 10)), p.vPhom);
		assertEquals(Arrays.asList(20), p.vIdCardCatched);
		assertTrue(p.isHost);
		assertEquals(3, p.position);
		assertEquals(200, args[1]);
		assertEquals("Bàn 2", args[2]);
	}

	@Test
	public void aTienLenDropReadsThePenaltyOnlyWhenFlagged() {
		// Tien len ids 51 and 50, the twos of h and d: render ids 6 and 7.
		TlmbDropResult penalty = KParser2.getTlmbDropCardResult(cvv(new Integer[] { 51, 50 }, "an", "binh", "2",
				"1", "0", "300", "1300", "chi", "700", "290"));
		assertEquals(Arrays.asList(6, 7), penalty.vCardId);
		assertTrue(penalty.penalty);
		assertEquals(2, penalty.position);
		assertEquals(300, penalty.winMoney);
		assertEquals("chi", penalty.looseUser);
		assertEquals(290, penalty.realWinMoney);

		// With the flag "0" in the same slot, the fifth string is read as cards left (12) and the
		// second string as the next turn.
		TlmbDropResult plain = KParser2.getTlmbDropCardResult(cvv(new Integer[] { 0 }, "an", "binh", "2", "0", "12"));
		assertFalse(plain.penalty);
		assertEquals(12, plain.cardLeft);
		assertEquals("binh", plain.turn);
	}

	@Test
	public void aTienLenResultCarriesItsPenaltiesAndRenderCards() {
		GambPlayerResult row = GambPlayerResult.newBuilder().setUsername("an").setBalance(900).setMoney(-100)
				.setPoint(1 | 8 | 16).setPosition(3).addElementLstCardId(51).build();
		Object[] args = KParser2.tlmbTinhDiemReceived(GambResultResponse.newBuilder().addElementLstResult(row).build());

		TienlenMbResult r = (TienlenMbResult) ((Vector) args[0]).get(0);
		assertTrue(r.isThoi2 && r.isThoiTuQuy && r.isThuaCong);
		assertFalse(r.isThoi3DoiThong || r.isThoi4DoiThong);
		assertEquals(-100, r.diffBalance);
		// The tien len card 51 comes back as render id 6, the same mapping as in the drop test.
		assertEquals(Arrays.asList(6), r.vCardId);
	}

	@Test
	public void aCatchReadsWhoPassesACardOnlyWhenOneIsPassed() {
		// A fifth int of -1 means no card is passed on, so userChuyen stays the empty string and
		// only the caught card, 12, matters.
		PhomAnQuanResult none = KParser2.getCatchCardResult(cvv(new Integer[] { 12, 500, 1500, 500, -1, 0 }, "an"));
		assertEquals("", none.userChuyen);
		assertEquals(12, none.cardId);

		// With the passed card 30 in that slot, the second and third strings are read as the
		// passer and the receiver.
		PhomAnQuanResult passed = KParser2.getCatchCardResult(cvv(new Integer[] { 12, 500, 1500, 500, 30, 100 }, "an",
				"binh", "chi"));
		assertEquals("binh", passed.userChuyen);
		assertEquals("chi", passed.userNhan);
		assertEquals(30, passed.cardIdChuyen);
	}
}
