/*
 * Holds a per-player game result with a required username, balance and money, four optional ints,
 * and a repeated int list, and converts it to and from the protobuf wire format of the javame
 * protobuf library. Values flow into a Builder, with a presence flag for each scalar, and the
 * private constructor rejects missing required fields. Parsing wraps the bytes or stream in an
 * InputReader that uses the shared static unknownTagHandler. parseFields feeds each tag to
 * populateBuilderWithField and then calls build(). computeSize and writeFields mirror each other:
 * optional ints are included only when flagged, and the list is always passed along even when
 * empty.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;
import net.jarlehansen.protobuf.javame.ComputeSizeUtil;
import net.jarlehansen.protobuf.javame.UninitializedMessageException;
import net.jarlehansen.protobuf.javame.input.DelimitedInputStream;
import net.jarlehansen.protobuf.javame.input.DelimitedSizeUtil;
import net.jarlehansen.protobuf.javame.input.InputReader;
import net.jarlehansen.protobuf.javame.input.taghandler.DefaultUnknownTagHandlerImpl;
import net.jarlehansen.protobuf.javame.input.taghandler.UnknownTagHandler;
import net.jarlehansen.protobuf.javame.output.OutputWriter;

public final class GambPlayerResult extends AbstractOutputWriter {
	/**
	 * Shared by all parses of this type; replacing it via setUnknownTagHandler changes only
	 * readers created afterwards.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberUsername = 1;
	private final String username;
	private static final int fieldNumberBalance = 2;
	private final int balance;
	private static final int fieldNumberMoney = 3;
	private final int money;
	private static final int fieldNumberPoint = 4;
	private final int point;
	private final boolean hasPoint;
	private static final int fieldNumberLstCardId = 5;
	/**
	 * Holds Integer elements. The message keeps no presence flag for the list; an empty Vector
	 * stands for "no cards".
	 */
	private final Vector lstCardId;
	private static final int fieldNumberPosition = 6;
	private final int position;
	private final boolean hasPosition;
	private static final int fieldNumberTlThoi = 7;
	private final int tlThoi;
	private final boolean hasTlThoi;
	private static final int fieldNumberBigWinner = 8;
	private final int bigWinner;
	private final boolean hasBigWinner;


	public static Builder newBuilder() {
		return new Builder();
	}

	private GambPlayerResult(Builder builder) {
		boolean uninitialized = false;
		// Only username, balance and money are required. A builder with only setUsername called
		// fails with "balance:false money:false", and a parsed message missing them fails the same
		// way, because parseFields ends in build().
		if (!builder.hasUsername || !builder.hasBalance || !builder.hasMoney) {
			uninitialized = true;
		}
		if (uninitialized) {
			throw new UninitializedMessageException(
					"Not all required fields were included (false = not included in message), "
							+ " username:" + builder.hasUsername
							+ " balance:" + builder.hasBalance
							+ " money:" + builder.hasMoney
			);
		}

		this.username = builder.username;
		this.balance = builder.balance;
		this.money = builder.money;
		this.point = builder.point;
		this.hasPoint = builder.hasPoint;
		// The same Vector object is kept, not a copy. Elements added through the builder after
		// build(), or through the Vector returned by getLstCardId, show up in this instance's
		// output.
		this.lstCardId = builder.lstCardId;
		this.position = builder.position;
		this.hasPosition = builder.hasPosition;
		this.tlThoi = builder.tlThoi;
		this.hasTlThoi = builder.hasTlThoi;
		this.bigWinner = builder.bigWinner;
		this.hasBigWinner = builder.hasBigWinner;
	}

	//	Readers
	public String getUsername() {
		return username;
	}

	public int getBalance() {
		return balance;
	}

	public int getMoney() {
		return money;
	}

	public int getPoint() {
		return point;
	}

	public boolean hasPoint() {
		return hasPoint;
	}

	public Vector getLstCardId() {
		return lstCardId;
	}

	public int getPosition() {
		return position;
	}

	public boolean hasPosition() {
		return hasPosition;
	}

	public int getTlThoi() {
		return tlThoi;
	}

	public boolean hasTlThoi() {
		return hasTlThoi;
	}

	public int getBigWinner() {
		return bigWinner;
	}

	public boolean hasBigWinner() {
		return hasBigWinner;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		retValue = retValue + "username = " + username + "   ";
		retValue = retValue + "balance = " + balance + "   ";
		retValue = retValue + "money = " + money + "   ";
		if (hasPoint) { retValue = retValue + "point = " + point + "   "; }
		// The list is always printed, using the Vector's own string form, even when it is empty.
		retValue = retValue + "lstCardId = " + lstCardId + "   ";
		if (hasPosition) { retValue = retValue + "position = " + position + "   "; }
		if (hasTlThoi) { retValue = retValue + "tlThoi = " + tlThoi + "   "; }
		if (hasBigWinner) { retValue = retValue + "bigWinner = " + bigWinner + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberUsername, username);
		totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberBalance, balance);
		totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberMoney, money);
		if (hasPoint) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberPoint, point); }
		// The same second argument 2 is passed to writeList, and the two calls must stay in
		// agreement for the computed size to describe what is written.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstCardId, 2, this.lstCardId);
		if (hasPosition) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberPosition, position); }
		if (hasTlThoi) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberTlThoi, tlThoi); }
		if (hasBigWinner) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberBigWinner, bigWinner); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		output.writeString(fieldNumberUsername, username);
		output.writeInt(fieldNumberBalance, balance);
		output.writeInt(fieldNumberMoney, money);
		if (hasPoint) {
			output.writeInt(fieldNumberPoint, point);
		}
		// Written after point and before position, keeping the ascending field-number order.
		output.writeList(fieldNumberLstCardId, 2, lstCardId);
		if (hasPosition) {
			output.writeInt(fieldNumberPosition, position);
		}
		if (hasTlThoi) {
			output.writeInt(fieldNumberTlThoi, tlThoi);
		}
		if (hasBigWinner) {
			output.writeInt(fieldNumberBigWinner, bigWinner);
		}
	}

	static GambPlayerResult parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			// Each occurrence of tag 5 appends one element, so wire order is preserved. For
			// example, tag 5 with value 3 followed by tag 5 with value 7 yields [3, 7]. Unknown
			// tags have their content skipped.
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		GambPlayerResult container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			case fieldNumberUsername:
			builder.setUsername(input.readString(fieldNr));
			break;
			case fieldNumberBalance:
			builder.setBalance(input.readInt(fieldNr));
			break;
			case fieldNumberMoney:
			builder.setMoney(input.readInt(fieldNr));
			break;
			case fieldNumberPoint:
			builder.setPoint(input.readInt(fieldNr));
			break;
			case fieldNumberLstCardId:
			builder.addElementLstCardId(input.readInt(fieldNr));
			break;
			case fieldNumberPosition:
			builder.setPosition(input.readInt(fieldNr));
			break;
			case fieldNumberTlThoi:
			builder.setTlThoi(input.readInt(fieldNr));
			break;
			case fieldNumberBigWinner:
			builder.setBigWinner(input.readInt(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	public static void setUnknownTagHandler(UnknownTagHandler unknownTagHandler) {
		GambPlayerResult.unknownTagHandler = unknownTagHandler;
	}

	public static class Builder {
		private String username;
		private boolean hasUsername = false;
		private int balance;
		private boolean hasBalance = false;
		private int money;
		private boolean hasMoney = false;
		private int point;
		private boolean hasPoint = false;
		private Vector lstCardId = new Vector();
		private boolean hasLstCardId = false;
		private int position;
		private boolean hasPosition = false;
		private int tlThoi;
		private boolean hasTlThoi = false;
		private int bigWinner;
		private boolean hasBigWinner = false;


		private Builder(){}

		public Builder setUsername(String username) {
			this.username = username;
			this.hasUsername = true;
			return this;
		}

		public Builder setBalance(int balance) {
			this.balance = balance;
			this.hasBalance = true;
			return this;
		}

		public Builder setMoney(int money) {
			this.money = money;
			this.hasMoney = true;
			return this;
		}

		public Builder setPoint(int point) {
			this.point = point;
			this.hasPoint = true;
			return this;
		}

		/**
		 * Replaces the builder's Vector with the caller's own object, so later addElementLstCardId
		 * calls append to the caller's Vector. After setLstCardId(null), addElementLstCardId
		 * throws NullPointerException.
		 */
		public Builder setLstCardId(Vector lstCardId) {
			if (!hasLstCardId) { hasLstCardId = true; }
			this.lstCardId = lstCardId;
			return this;
		}

		public Builder addElementLstCardId(int element) {
			if (!hasLstCardId) { hasLstCardId = true; }
			// Vector stores objects, so each int is wrapped as an Integer, and callers of
			// getLstCardId must cast elements to Integer.
			lstCardId.addElement(new Integer(element));
			return this;
		}

		public Builder setPosition(int position) {
			this.position = position;
			this.hasPosition = true;
			return this;
		}

		public Builder setTlThoi(int tlThoi) {
			this.tlThoi = tlThoi;
			this.hasTlThoi = true;
			return this;
		}

		public Builder setBigWinner(int bigWinner) {
			this.bigWinner = bigWinner;
			this.hasBigWinner = true;
			return this;
		}


		/**
		 * Succeeds only when setUsername, setBalance and setMoney have all been called; otherwise
		 * the constructor throws UninitializedMessageException.
		 */
		public GambPlayerResult build() {
			return new GambPlayerResult(this);
		}
	}

	public static GambPlayerResult parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}

	public static GambPlayerResult parseFrom(InputStream inputStream) throws IOException {
		InputReader input = new InputReader(inputStream, unknownTagHandler);
		return parseFields(input);
	}

	public static GambPlayerResult parseDelimitedFrom(InputStream inputStream) throws IOException {
		// The length prefix limits the DelimitedInputStream to this one message, leaving any
		// following bytes in the underlying stream for the next read.
		int size = DelimitedSizeUtil.readDelimitedSize(inputStream);
		DelimitedInputStream delimitedInputStream = new DelimitedInputStream(inputStream, size);
		InputReader input = new InputReader(delimitedInputStream, unknownTagHandler);
		return parseFields(input);
	}
}
