/*
 * Carries the sending player's name, a turn string and a list of PhomSendCard messages, encoded
 * with the javame protobuf library. Builder setters fill the optional strings and append cards,
 * and build copies them into final fields. On output, the two strings go first when set, then the
 * card list on every call. On input, parseFrom walks top-level fields and skips unknown ones. Each
 * nested card is decoded through PhomSendCard's own populateBuilderWithField, so the two classes
 * must agree on its return value.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.util.Vector;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;
import net.jarlehansen.protobuf.javame.ComputeSizeUtil;
import net.jarlehansen.protobuf.javame.input.InputReader;
import net.jarlehansen.protobuf.javame.input.taghandler.DefaultUnknownTagHandlerImpl;
import net.jarlehansen.protobuf.javame.input.taghandler.UnknownTagHandler;
import net.jarlehansen.protobuf.javame.output.OutputWriter;

/**
 * The cards that a player sent (service 61), and the next turn.
 */
public final class PhomSendCardResponse extends AbstractOutputWriter {
	/**
	 * One handler instance serves every InputReader this class creates, including the per-element
	 * readers for nested cards.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberUsername = 1;
	private final String username;
	private final boolean hasUsername;
	private static final int fieldNumberTurn = 2;
	private final String turn;
	private final boolean hasTurn;
	private static final int fieldNumberLstSendCard = 3;
	/**
	 * Holds PhomSendCard objects in the order they were read or added, and is never null because
	 * the builder always creates it.
	 */
	private final Vector lstSendCard;


	public static Builder newBuilder() {
		return new Builder();
	}

	private PhomSendCardResponse(Builder builder) {
		this.username = builder.username;
		this.hasUsername = builder.hasUsername;
		this.turn = builder.turn;
		this.hasTurn = builder.hasTurn;
		this.lstSendCard = builder.lstSendCard;
	}

	//	Readers
	public String getUsername() {
		return username;
	}

	public String getTurn() {
		return turn;
	}

	public Vector getLstSendCard() {
		return lstSendCard;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasUsername) { retValue = retValue + "username = " + username + "   "; }
		if (hasTurn) { retValue = retValue + "turn = " + turn + "   "; }
		retValue = retValue + "lstSendCard = " + lstSendCard + "   ";
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		if (hasUsername) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberUsername, username); }
		if (hasTurn) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberTurn, turn); }
		// The card list is not counted above. It enters the total only through
		// computeNestedMessageSize, which has to stay in step with the writeList call in
		// writeFields.
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		// The argument 8 is also passed to writeList for this field, and the two must stay equal.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstSendCard, 8, lstSendCard);
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		if (hasUsername) {
			output.writeString(fieldNumberUsername, username);
		}
		if (hasTurn) {
			output.writeString(fieldNumberTurn, turn);
		}
		output.writeList(fieldNumberLstSendCard, 8, lstSendCard);
	}

	static PhomSendCardResponse parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		PhomSendCardResponse container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberUsername:
			builder.setUsername(input.readString(fieldNr));
			break;
			case fieldNumberTurn:
			builder.setTurn(input.readString(fieldNr));
			break;
			case fieldNumberLstSendCard:
			// readMessages returns a Vector whose elements are cast to byte arrays. Each one is
			// decoded as a separate PhomSendCard with its own reader.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				PhomSendCard.Builder builderLstSendCard = PhomSendCard.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldLstSendCard;
				// The do-while reads a field number first and stops at the first number
				// PhomSendCard does not handle, including the end value. Unlike parseFields it
				// does not skip unknown fields; it stops reading that element there. An element
				// with no bytes hits the end at once, so a card with null toUser and no ids is
				// still added.
				do {
					nestedFieldLstSendCard = getNextFieldNumber(innerInputReader);
				} while (PhomSendCard.populateBuilderWithField(innerInputReader, builderLstSendCard, nestedFieldLstSendCard));
				// Cards are appended in read order across all occurrences of field 3, so two
				// encoded elements followed by one more give a list of three.
				builder.addElementLstSendCard(builderLstSendCard.build());
			}
			break;
			default:
			found = false;
		}

		return found;
	}

	public static class Builder {
		private String username;
		private boolean hasUsername = false;
		private String turn;
		private boolean hasTurn = false;
		/**
		 * This one Vector is handed to every PhomSendCardResponse built from this builder.
		 */
		private Vector lstSendCard = new Vector();


		private Builder(){}

		public Builder setUsername(String username) {
			this.username = username;
			this.hasUsername = true;
			return this;
		}

		public Builder setTurn(String turn) {
			this.turn = turn;
			this.hasTurn = true;
			return this;
		}

		/**
		 * No check is made for null or duplicates. The same card added twice appears twice and is
		 * written twice.
		 */
		public Builder addElementLstSendCard(PhomSendCard element) {
			lstSendCard.addElement(element);
			return this;
		}



		public PhomSendCardResponse build() {
			return new PhomSendCardResponse(this);
		}
	}

	public static PhomSendCardResponse parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
