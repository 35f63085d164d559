/*
 * Holds up to eight optional integer fields of a table and converts them to and from protobuf wire
 * form. Values are gathered in the Builder and copied into an immutable instance by build(). Each
 * field has a has-flag, so only fields that were set are printed, sized and written. parseFrom
 * wraps the bytes in an InputReader, and parseFields hands each tag to populateBuilderWithField.
 * computeSize and writeFields must visit the same fields, or a length prefix computed by an
 * enclosing message will not match the bytes written.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;
import net.jarlehansen.protobuf.javame.ComputeSizeUtil;
import net.jarlehansen.protobuf.javame.input.InputReader;
import net.jarlehansen.protobuf.javame.input.taghandler.DefaultUnknownTagHandlerImpl;
import net.jarlehansen.protobuf.javame.input.taghandler.UnknownTagHandler;
import net.jarlehansen.protobuf.javame.output.OutputWriter;

/**
 * One table of a room's table list.
 */
public final class GambTable extends AbstractOutputWriter {
	/**
	 * Shared by every InputReader this class creates, so all parses of GambTable use one handler
	 * for tags they do not consume.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	/**
	 * Field numbers are the wire tags and must match the ones the peer uses.
	 * populateBuilderWithField switches on them, so each must stay unique within the class.
	 */
	private static final int fieldNumberId = 1;
	private final int id;
	/**
	 * Tells an explicit 0 from an unset field: setId(0) still makes writeFields emit field 1,
	 * while a table never given an id emits nothing for it.
	 */
	private final boolean hasId;
	private static final int fieldNumberRoomId = 2;
	private final int roomId;
	private final boolean hasRoomId;
	private static final int fieldNumberMaxPlayer = 3;
	private final int maxPlayer;
	private final boolean hasMaxPlayer;
	private static final int fieldNumberNumPlayer = 4;
	private final int numPlayer;
	private final boolean hasNumPlayer;
	private static final int fieldNumberIsPlaying = 5;
	private final int isPlaying;
	private final boolean hasIsPlaying;
	private static final int fieldNumberIsLocked = 6;
	private final int isLocked;
	private final boolean hasIsLocked;
	private static final int fieldNumberBlind = 7;
	private final int blind;
	private final boolean hasBlind;
	private static final int fieldNumberIsQuick = 8;
	private final int isQuick;
	private final boolean hasIsQuick;


	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Copies each value together with its flag. All fields are primitives, so later calls on the
	 * same Builder do not change this instance.
	 */
	private GambTable(Builder builder) {
		this.id = builder.id;
		this.hasId = builder.hasId;
		this.roomId = builder.roomId;
		this.hasRoomId = builder.hasRoomId;
		this.maxPlayer = builder.maxPlayer;
		this.hasMaxPlayer = builder.hasMaxPlayer;
		this.numPlayer = builder.numPlayer;
		this.hasNumPlayer = builder.hasNumPlayer;
		this.isPlaying = builder.isPlaying;
		this.hasIsPlaying = builder.hasIsPlaying;
		this.isLocked = builder.isLocked;
		this.hasIsLocked = builder.hasIsLocked;
		this.blind = builder.blind;
		this.hasBlind = builder.hasBlind;
		this.isQuick = builder.isQuick;
		this.hasIsQuick = builder.hasIsQuick;
	}

	//	Readers
	public int getId() {
		// Returns 0 both when the field is unset and when it was set to 0; the has-flag has no
		// public accessor.
		return id;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getMaxPlayer() {
		return maxPlayer;
	}

	public int getNumPlayer() {
		return numPlayer;
	}

	public int getIsPlaying() {
		return isPlaying;
	}

	public int getIsLocked() {
		return isLocked;
	}

	public int getBlind() {
		return blind;
	}

	public int getIsQuick() {
		return isQuick;
	}



	//	Other methods
	public String toString() {
		// Lists only the set fields. For example, a table with id = 3 and blind = 100 prints
		// "com.k2.vmg.trachanh.proto.GambTable(id = 3   blind = 100   )".
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasId) { retValue = retValue + "id = " + id + "   "; }
		if (hasRoomId) { retValue = retValue + "roomId = " + roomId + "   "; }
		if (hasMaxPlayer) { retValue = retValue + "maxPlayer = " + maxPlayer + "   "; }
		if (hasNumPlayer) { retValue = retValue + "numPlayer = " + numPlayer + "   "; }
		if (hasIsPlaying) { retValue = retValue + "isPlaying = " + isPlaying + "   "; }
		if (hasIsLocked) { retValue = retValue + "isLocked = " + isLocked + "   "; }
		if (hasBlind) { retValue = retValue + "blind = " + blind + "   "; }
		if (hasIsQuick) { retValue = retValue + "isQuick = " + isQuick + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * Sums the protobuf size of each set field. A table holding only id = 5 and roomId = 300 sizes
	 * to 2 + 3 = 5 bytes: one tag byte each, plus a one-byte varint for 5 and a two-byte varint
	 * for 300.
	 */
	public int computeSize() {
		int totalSize = 0;
		if (hasId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberId, id); }
		if (hasRoomId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberRoomId, roomId); }
		if (hasMaxPlayer) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberMaxPlayer, maxPlayer); }
		if (hasNumPlayer) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberNumPlayer, numPlayer); }
		if (hasIsPlaying) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberIsPlaying, isPlaying); }
		if (hasIsLocked) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberIsLocked, isLocked); }
		if (hasBlind) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberBlind, blind); }
		if (hasIsQuick) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberIsQuick, isQuick); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	/**
	 * Always 0, because no field of this message is a nested message or a list.
	 */
	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	/**
	 * Writes only flagged fields, in field-number order. It must stay in step with computeSize,
	 * since an enclosing writer prefixes this message with that size.
	 */
	public void writeFields(OutputWriter output) throws IOException {
		if (hasId) {
			output.writeInt(fieldNumberId, id);
		}
		if (hasRoomId) {
			output.writeInt(fieldNumberRoomId, roomId);
		}
		if (hasMaxPlayer) {
			output.writeInt(fieldNumberMaxPlayer, maxPlayer);
		}
		if (hasNumPlayer) {
			output.writeInt(fieldNumberNumPlayer, numPlayer);
		}
		if (hasIsPlaying) {
			output.writeInt(fieldNumberIsPlaying, isPlaying);
		}
		if (hasIsLocked) {
			output.writeInt(fieldNumberIsLocked, isLocked);
		}
		if (hasBlind) {
			output.writeInt(fieldNumberBlind, blind);
		}
		if (hasIsQuick) {
			output.writeInt(fieldNumberIsQuick, isQuick);
		}
	}

	/**
	 * Reads tags until getNextFieldNumber gives a value of 0 or less. A repeated field number
	 * calls the same setter again, so the last value read wins.
	 */
	static GambTable parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		GambTable container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	/**
	 * Returns true when fieldNr is one of the eight known numbers and its value was consumed. It
	 * returns false without reading, which leaves the caller to skip the content.
	 */
	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			case fieldNumberId:
			builder.setId(input.readInt(fieldNr));
			break;
			case fieldNumberRoomId:
			builder.setRoomId(input.readInt(fieldNr));
			break;
			case fieldNumberMaxPlayer:
			builder.setMaxPlayer(input.readInt(fieldNr));
			break;
			case fieldNumberNumPlayer:
			builder.setNumPlayer(input.readInt(fieldNr));
			break;
			case fieldNumberIsPlaying:
			builder.setIsPlaying(input.readInt(fieldNr));
			break;
			case fieldNumberIsLocked:
			builder.setIsLocked(input.readInt(fieldNr));
			break;
			case fieldNumberBlind:
			builder.setBlind(input.readInt(fieldNr));
			break;
			case fieldNumberIsQuick:
			builder.setIsQuick(input.readInt(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	/**
	 * Mutable collector of field values that can be reused; each build() makes a new GambTable
	 * from its current state.
	 */
	public static class Builder {
		private int id;
		private boolean hasId = false;
		private int roomId;
		private boolean hasRoomId = false;
		private int maxPlayer;
		private boolean hasMaxPlayer = false;
		private int numPlayer;
		private boolean hasNumPlayer = false;
		private int isPlaying;
		private boolean hasIsPlaying = false;
		private int isLocked;
		private boolean hasIsLocked = false;
		private int blind;
		private boolean hasBlind = false;
		private int isQuick;
		private boolean hasIsQuick = false;


		private Builder(){}

		public Builder setId(int id) {
			this.id = id;
			this.hasId = true;
			return this;
		}

		public Builder setRoomId(int roomId) {
			this.roomId = roomId;
			this.hasRoomId = true;
			return this;
		}

		public Builder setMaxPlayer(int maxPlayer) {
			this.maxPlayer = maxPlayer;
			this.hasMaxPlayer = true;
			return this;
		}

		public Builder setNumPlayer(int numPlayer) {
			this.numPlayer = numPlayer;
			this.hasNumPlayer = true;
			return this;
		}

		public Builder setIsPlaying(int isPlaying) {
			this.isPlaying = isPlaying;
			this.hasIsPlaying = true;
			return this;
		}

		public Builder setIsLocked(int isLocked) {
			this.isLocked = isLocked;
			this.hasIsLocked = true;
			return this;
		}

		public Builder setBlind(int blind) {
			this.blind = blind;
			this.hasBlind = true;
			return this;
		}

		public Builder setIsQuick(int isQuick) {
			this.isQuick = isQuick;
			this.hasIsQuick = true;
			return this;
		}



		public GambTable build() {
			return new GambTable(this);
		}
	}

	/**
	 * Treats the whole array as one message with no length prefix. Any IOException from the reader
	 * goes to the caller.
	 */
	public static GambTable parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
