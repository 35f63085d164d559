/*
 * Encodes messages with their builders and decodes them through K2Packet, which picks the message
 * type from the service number. The tests cover nested and repeated messages, fields a message
 * does not know, and bodies that end early or lack a required field, which decode to null.
 */
package com.k2.vmg.trachanh.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.k2.vmg.trachanh.net.K2Packet;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import net.jarlehansen.protobuf.javame.output.OutputWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages through the protobuf runtime replacement, as K2Packet decodes them. */
@RunWith(RobolectricTestRunner.class)
public class ProtoRoundTripTest {

	@Test
	public void aJoinAnswerWithNestedPlayersComesBackWhole() throws Exception {
		// A non-ASCII name, a negative balance and a -1 inside the repeated ints check signed and
		// UTF-8 values through the nested encoding.
		GambPlayer host = GambPlayer.newBuilder().setUsername("bình").setSeatPosition(6).setIsHost(1).setBalance(-300)
				.addElementBacayLstShowCard(5).addElementBacayLstShowCard(-1).addElementBacayLstShowCard(9).build();
		GambPlayer guest = GambPlayer.newBuilder().setUsername("an").setSeatPosition(0).build();
		OlpQuestion question = OlpQuestion.newBuilder().setId(3).setContent("?")
				.setLstAnswer(CommonVectorValue.newBuilder().addElementLstIntValue(1).addElementLstStringValue("A").build())
				.build();
		JoinTableResponse sent = JoinTableResponse.newBuilder().addElementLstPlayer(host).addElementLstPlayer(guest)
				.setBlind(1000000).setTableName("Bàn 1").setTurn("phom").setOlpCurrentQuestion(question).build();

		// Service 51 decodes as a JoinTableResponse.
		JoinTableResponse got = (JoinTableResponse) new K2Packet(51, sent.toByteArray()).getDataObject();

		assertEquals(2, got.getLstPlayer().size());
		GambPlayer h = (GambPlayer) got.getLstPlayer().elementAt(0);
		assertEquals("bình", h.getUsername());
		assertEquals(6, h.getSeatPosition());
		assertEquals(1, h.getIsHost());
		assertEquals(-300, h.getBalance());
		assertEquals(Arrays.asList(5, -1, 9), h.getBacayLstShowCard());
		assertEquals("an", ((GambPlayer) got.getLstPlayer().elementAt(1)).getUsername());
		assertEquals(1000000, got.getBlind());
		assertEquals("Bàn 1", got.getTableName());
		assertEquals("phom", got.getTurn());
		assertEquals("A", got.getOlpCurrentQuestion().getLstAnswer().getLstStringValue().get(0));
	}

	@Test
	public void fieldsTheMessageDoesNotKnowAreSkipped() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputWriter writer = new OutputWriter(bytes);
		writer.writeInt(9, -5);
		writer.writeString(10, "extra");
		// writeMessage writes only a tag and a length of 2, so the two bytes of writeInt(1, 7)
		// become that nested field's body and are skipped with it; otherwise an int on field 1
		// would clash with the string on field 1.
		writer.writeMessage(11, 2);
		writer.writeInt(1, 7);
		writer.writeString(1, "kept");

		CommonString got = CommonString.parseFrom(bytes.toByteArray());

		assertEquals("kept", got.getValue());
	}

	@Test
	public void aTruncatedOrIncompleteBodyDecodesToNull() throws Exception {
		byte[] body = CommonString.newBuilder().setValue("cut short").build().toByteArray();
		// Cutting three bytes leaves the string shorter than its length prefix, and the packet
		// gives null rather than throwing.
		assertNull(new K2Packet(64000, Arrays.copyOf(body, body.length - 3)).getDataObject());
		// A table list without its required balance (field 2), only a reqId (field 3).
		ByteArrayOutputStream noBalance = new ByteArrayOutputStream();
		new OutputWriter(noBalance).writeInt(3, 2);
		// A message missing a required field also decodes to null, not to a message with a default
		// balance.
		assertNull(new K2Packet(354, noBalance.toByteArray()).getDataObject());
	}
}
