/*
 * Carries a list of GambPlayerResult messages as field 1 and an optional host-player string as
 * field 2, through the javame protobuf library. The string follows the has-flag pattern, while the
 * list has no flag and is sized in computeNestedMessageSize. When decoding, each list element
 * arrives as its own byte array, which gets a fresh InputReader and a GambPlayerResult.Builder
 * before it is appended. writeFields sends the list before the string, in field-number order.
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
 * The end of a game (service 62): each player's result and, in Ba cay and Lieng, the new host.
 */
public final class GambResultResponse extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberLstResult = 1;
	/**
	 * Holds GambPlayerResult objects in the order they were added or parsed; the message shares
	 * this Vector with its Builder.
	 */
	private final Vector lstResult;
	private static final int fieldNumberHostPlayer = 2;
	private final String hostPlayer;
	private final boolean hasHostPlayer;


	public static Builder newBuilder() {
		return new Builder();
	}

	private GambResultResponse(Builder builder) {
		this.lstResult = builder.lstResult;
		this.hostPlayer = builder.hostPlayer;
		this.hasHostPlayer = builder.hasHostPlayer;
	}

	//	Readers
	public Vector getLstResult() {
		return lstResult;
	}

	public String getHostPlayer() {
		return hostPlayer;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		retValue = retValue + "lstResult = " + lstResult + "   ";
		if (hasHostPlayer) { retValue = retValue + "hostPlayer = " + hostPlayer + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		if (hasHostPlayer) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberHostPlayer, hostPlayer); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	/**
	 * The message list is sized here, with type code 8 matching the writeList call in writeFields,
	 * so the total equals the bytes written.
	 */
	private int computeNestedMessageSize() {
		int totalSize = 0;
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstResult, 8, lstResult);
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		output.writeList(fieldNumberLstResult, 8, lstResult);
		if (hasHostPlayer) {
			output.writeString(fieldNumberHostPlayer, hostPlayer);
		}
	}

	static GambResultResponse parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		GambResultResponse container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberLstResult:
			// Each entry of the Vector returned here is cast to byte[] below and parsed as one
			// list element.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				GambPlayerResult.Builder builderLstResult = GambPlayerResult.newBuilder();
				// A separate reader for each element keeps that element's fields apart from the
				// outer message and from the other elements.
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldLstResult;
				// Reads fields until GambPlayerResult.populateBuilderWithField returns false;
				// unlike parseFields, no content is skipped, and the element is built from what
				// was read up to that point.
				do {
					nestedFieldLstResult = getNextFieldNumber(innerInputReader);
				} while (GambPlayerResult.populateBuilderWithField(innerInputReader, builderLstResult, nestedFieldLstResult));
				// Appends in the order the elements appear, so the list keeps the sender's order.
				builder.addElementLstResult(builderLstResult.build());
			}
			break;
			case fieldNumberHostPlayer:
			builder.setHostPlayer(input.readString(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	public static class Builder {
		private Vector lstResult = new Vector();
		private String hostPlayer;
		private boolean hasHostPlayer = false;


		private Builder(){}

		/**
		 * Appends one result; the Builder offers no way to replace or clear the list.
		 */
		public Builder addElementLstResult(GambPlayerResult element) {
			lstResult.addElement(element);
			return this;
		}

		public Builder setHostPlayer(String hostPlayer) {
			this.hostPlayer = hostPlayer;
			this.hasHostPlayer = true;
			return this;
		}



		public GambResultResponse build() {
			return new GambResultResponse(this);
		}
	}

	public static GambResultResponse parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
