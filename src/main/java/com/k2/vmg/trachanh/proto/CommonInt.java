/*
 * Carries one optional int as protobuf field 1, encoded and decoded with the javame protobuf
 * library. A Builder records the value together with a set flag, and build hands both to the
 * immutable message. computeSize and writeFields act only when that flag is set, so an unset
 * message sizes to zero and writes nothing. Decoding starts in parseFrom, which wraps the bytes in
 * an InputReader, and continues in parseFields, which feeds each field to populateBuilderWithField
 * and then builds the result.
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
 * A single int: the argument or answer of many services.
 */
public final class CommonInt extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberValue = 1;
	private final int value;
	/**
	 * True only after Builder.setValue has run; getValue has no such check, so callers see 0 both
	 * for an unset value and for a value set to 0.
	 */
	private final boolean hasValue;


	public static Builder newBuilder() {
		return new Builder();
	}

	private CommonInt(Builder builder) {
		this.value = builder.value;
		this.hasValue = builder.hasValue;
	}

	//	Readers
	public int getValue() {
		return value;
	}



	//	Other methods
	public String toString() {
		// With value 5 this yields com.k2.vmg.trachanh.proto.CommonInt(value = 5   ); when unset
		// it yields com.k2.vmg.trachanh.proto.CommonInt().
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasValue) { retValue = retValue + "value = " + value + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		if (hasValue) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberValue, value); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		if (hasValue) {
			output.writeInt(fieldNumberValue, value);
		}
	}

	static CommonInt parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		// A repeated field 1 overwrites the earlier one, so fields 1=5 then 1=7 leave 7; the loop
		// stops once the reader gives a field number of zero or below.
		while (fieldNr > 0) {
			// The unknown field's content must be consumed here, or the next getNextFieldNumber
			// would read those content bytes as a tag.
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		CommonInt container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			case fieldNumberValue:
			builder.setValue(input.readInt(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	public static class Builder {
		private int value;
		private boolean hasValue = false;


		private Builder(){}

		public Builder setValue(int value) {
			this.value = value;
			this.hasValue = true;
			return this;
		}



		public CommonInt build() {
			return new CommonInt(this);
		}
	}

	public static CommonInt parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
