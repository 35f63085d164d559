/*
 * Holds a list of phoms as CommonVectorValue messages, plus optional userHa and turn strings, and
 * converts it to and from protobuf bytes. parseFrom passes the bytes to parseFields, which sends
 * each field number to populateBuilderWithField. Each phom arrives as embedded bytes, is decoded
 * through CommonVectorValue.populateBuilderWithField and is appended in arrival order. On output
 * the list is always included and the two strings only when set, with computeSize and writeFields
 * covering the same fields.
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
 * The phoms that a player lays down (services 58 and 63), each a CommonVectorValue of card ids.
 */
public final class PhomListBo extends AbstractOutputWriter {
	/**
	 * Shared by the top-level reader and by one reader for each embedded phom.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberListPhom = 1;
	/**
	 * Has no has-flag: the Builder starts it as an empty Vector, so it is never null and is always
	 * printed, sized and written.
	 */
	private final Vector listPhom;
	private static final int fieldNumberUserHa = 2;
	private final String userHa;
	private final boolean hasUserHa;
	private static final int fieldNumberTurn = 3;
	private final String turn;
	private final boolean hasTurn;


	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Keeps the builder's Vector itself, so phoms added to the builder after build() show up here
	 * as well.
	 */
	private PhomListBo(Builder builder) {
		this.listPhom = builder.listPhom;
		this.userHa = builder.userHa;
		this.hasUserHa = builder.hasUserHa;
		this.turn = builder.turn;
		this.hasTurn = builder.hasTurn;
	}

	//	Readers
	public Vector getListPhom() {
		return listPhom;
	}

	public String getUserHa() {
		return userHa;
	}

	public String getTurn() {
		return turn;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		retValue = retValue + "listPhom = " + listPhom + "   ";
		if (hasUserHa) { retValue = retValue + "userHa = " + userHa + "   "; }
		if (hasTurn) { retValue = retValue + "turn = " + turn + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * The strings are sized here and the phom list in computeNestedMessageSize; the total must
	 * match what writeFields writes.
	 */
	public int computeSize() {
		int totalSize = 0;
		if (hasUserHa) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberUserHa, userHa); }
		if (hasTurn) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberTurn, turn); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		// The list type code 8 must equal the one given to writeList for the same field.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberListPhom, 8, listPhom);
		return totalSize;
	}

	/**
	 * Writes field 1 first, even when there are no phoms, then the set strings as fields 2 and 3.
	 */
	public void writeFields(OutputWriter output) throws IOException {
		output.writeList(fieldNumberListPhom, 8, listPhom);
		if (hasUserHa) {
			output.writeString(fieldNumberUserHa, userHa);
		}
		if (hasTurn) {
			output.writeString(fieldNumberTurn, turn);
		}
	}

	/**
	 * Loops until getNextFieldNumber returns 0 or less; the strings keep the last value read,
	 * while phoms accumulate.
	 */
	static PhomListBo parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		PhomListBo container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberListPhom:
			// Each element of vc is the bytes of one phom, and each is parsed with its own
			// InputReader.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				CommonVectorValue.Builder builderListPhom = CommonVectorValue.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldListPhom;
				// Reads nested field numbers until CommonVectorValue.populateBuilderWithField
				// returns false for the one just read.
				do {
					nestedFieldListPhom = getNextFieldNumber(innerInputReader);
				} while (CommonVectorValue.populateBuilderWithField(innerInputReader, builderListPhom, nestedFieldListPhom));
				// Appended, so the phom order follows the wire.
				builder.addElementListPhom(builderListPhom.build());
			}
			break;
			case fieldNumberUserHa:
			builder.setUserHa(input.readString(fieldNr));
			break;
			case fieldNumberTurn:
			builder.setTurn(input.readString(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	/**
	 * Obtained only through newBuilder; the setters mark the strings present and return this for
	 * chaining.
	 */
	public static class Builder {
		private Vector listPhom = new Vector();
		private String userHa;
		private boolean hasUserHa = false;
		private String turn;
		private boolean hasTurn = false;


		private Builder(){}

		public Builder addElementListPhom(CommonVectorValue element) {
			listPhom.addElement(element);
			return this;
		}

		public Builder setUserHa(String userHa) {
			this.userHa = userHa;
			this.hasUserHa = true;
			return this;
		}

		public Builder setTurn(String turn) {
			this.turn = turn;
			this.hasTurn = true;
			return this;
		}



		public PhomListBo build() {
			return new PhomListBo(this);
		}
	}

	/**
	 * Decodes one complete message; when data has no field 1, the list is empty rather than null.
	 */
	public static PhomListBo parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
