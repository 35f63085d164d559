/*
 * Pairs an integer id with a quantity and converts the pair to and from protobuf form. Both fields
 * are optional: the Builder marks which were set, and build() copies them into an immutable Item.
 * Only marked fields are printed, sized and written. parseFrom decodes a whole byte array.
 * parseFields and populateBuilderWithField have package access, the form other messages in this
 * package call when they decode nested messages.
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
 * An item and how many of it a user holds.
 */
public final class Item extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberId = 1;
	private final int id;
	/**
	 * An Item built without setId returns 0 from getId and writes no field 1, while setId(0)
	 * writes field 1 with value 0.
	 */
	private final boolean hasId;
	private static final int fieldNumberQuantity = 2;
	private final int quantity;
	private final boolean hasQuantity;


	public static Builder newBuilder() {
		return new Builder();
	}

	private Item(Builder builder) {
		this.id = builder.id;
		this.hasId = builder.hasId;
		this.quantity = builder.quantity;
		this.hasQuantity = builder.hasQuantity;
	}

	//	Readers
	public int getId() {
		return id;
	}

	public int getQuantity() {
		return quantity;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		// Example: an Item with only quantity = 4 prints "com.k2.vmg.trachanh.proto.Item(quantity
		// = 4   )".
		if (hasId) { retValue = retValue + "id = " + id + "   "; }
		if (hasQuantity) { retValue = retValue + "quantity = " + quantity + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * id = 7 and quantity = 150 size to 2 + 3 = 5 bytes: one tag byte each, plus a one-byte varint
	 * for 7 and a two-byte varint for 150.
	 */
	public int computeSize() {
		int totalSize = 0;
		if (hasId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberId, id); }
		if (hasQuantity) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberQuantity, quantity); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	/**
	 * Always 0, because neither field is a nested message or list.
	 */
	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	/**
	 * Must write the same fields that computeSize counted, since an enclosing message uses that
	 * size as the length prefix.
	 */
	public void writeFields(OutputWriter output) throws IOException {
		if (hasId) {
			output.writeInt(fieldNumberId, id);
		}
		if (hasQuantity) {
			output.writeInt(fieldNumberQuantity, quantity);
		}
	}

	/**
	 * Loops while the next field number is positive and skips numbers other than 1 and 2. A
	 * repeated id or quantity overwrites the earlier value.
	 */
	static Item parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		Item container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	/**
	 * Returns false for any number other than 1 or 2, leaving that field's content for the caller
	 * to skip.
	 */
	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			case fieldNumberId:
			builder.setId(input.readInt(fieldNr));
			break;
			case fieldNumberQuantity:
			builder.setQuantity(input.readInt(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	public static class Builder {
		private int id;
		private boolean hasId = false;
		private int quantity;
		private boolean hasQuantity = false;


		private Builder(){}

		public Builder setId(int id) {
			this.id = id;
			this.hasId = true;
			return this;
		}

		public Builder setQuantity(int quantity) {
			this.quantity = quantity;
			this.hasQuantity = true;
			return this;
		}



		public Item build() {
			return new Item(this);
		}
	}

	/**
	 * Parses the whole array as one message; any IOException from the reader goes to the caller.
	 */
	public static Item parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
