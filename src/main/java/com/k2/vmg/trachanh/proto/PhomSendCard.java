/*
 * Carries an optional target user name and a list of int card ids, encoded with the javame
 * protobuf library. Values go into a Builder, and build copies them into a message whose fields
 * are final. parseFrom rebuilds a message from bytes by passing each field number to
 * populateBuilderWithField. computeSize and writeFields walk the same fields under the same
 * conditions, so a field added to one must be added to the other.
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
 * Cards sent onto another player's phoms.
 */
public final class PhomSendCard extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberToUser = 1;
	private final String toUser;
	/**
	 * Only setToUser makes this true. When it is false, toString, computeSize and writeFields all
	 * leave field 1 out, and getToUser returns null.
	 */
	private final boolean hasToUser;
	private static final int fieldNumberLstCardId = 2;
	private final Vector lstCardId;


	public static Builder newBuilder() {
		return new Builder();
	}

	private PhomSendCard(Builder builder) {
		this.toUser = builder.toUser;
		this.hasToUser = builder.hasToUser;
		// The Vector is the builder's own object and is not copied, so ids added to that builder
		// after build also show up in this message.
		this.lstCardId = builder.lstCardId;
	}

	//	Readers
	public String getToUser() {
		return toUser;
	}

	public Vector getLstCardId() {
		return lstCardId;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasToUser) { retValue = retValue + "toUser = " + toUser + "   "; }
		// The list is printed even when empty. With toUser unset and cards 3 and 4 the result is
		// com.k2.vmg.trachanh.proto.PhomSendCard(lstCardId = [3, 4]   ).
		retValue = retValue + "lstCardId = " + lstCardId + "   ";
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		if (hasToUser) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberToUser, toUser); }
		// The second argument, 2, must stay equal to the one given to writeList below, or the
		// computed size and the written bytes disagree.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstCardId, 2, lstCardId);
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		if (hasToUser) {
			output.writeString(fieldNumberToUser, toUser);
		}
		output.writeList(fieldNumberLstCardId, 2, lstCardId);
	}

	static PhomSendCard parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		// The loop ends once the reader yields zero or less. A repeated field 1 keeps the last
		// string, while each field 2 appends, so ids 5 then 7 give [5, 7].
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		PhomSendCard container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			case fieldNumberToUser:
			builder.setToUser(input.readString(fieldNr));
			break;
			case fieldNumberLstCardId:
			builder.addElementLstCardId(input.readInt(fieldNr));
			break;
			default:
			// A false result makes parseFields skip the field. It also ends the nested read loop
			// in PhomSendCardResponse, which calls this method directly for each card.
			found = false;
		}

		return found;
	}

	public static class Builder {
		private String toUser;
		private boolean hasToUser = false;
		private Vector lstCardId = new Vector();


		private Builder(){}

		public Builder setToUser(String toUser) {
			this.toUser = toUser;
			this.hasToUser = true;
			return this;
		}

		public Builder addElementLstCardId(int element) {
			lstCardId.addElement(new Integer(element));
			return this;
		}



		public PhomSendCard build() {
			return new PhomSendCard(this);
		}
	}

	public static PhomSendCard parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
