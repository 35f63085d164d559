/*
 * Carries two repeated fields, a list of ints as field 1 and a list of strings as field 2, encoded
 * with the javame protobuf library. The lists have no set flag: the Builder starts each one empty,
 * and the message takes the Builder's Vector objects as they are. computeSize and writeFields pass
 * the same element-type code for each list, so the size matches what is written. Parsing appends
 * every occurrence of a field in the order it arrives.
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
 * Two lists, ints and strings: the general-purpose body of most services.
 */
public final class CommonVectorValue extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberLstIntValue = 1;
	private final Vector<Integer> lstIntValue;
	private static final int fieldNumberLstStringValue = 2;
	private final Vector<String> lstStringValue;


	public static Builder newBuilder() {
		return new Builder();
	}

	private CommonVectorValue(Builder builder) {
		// No copy is made, so elements added to the Builder after build also appear in the built
		// message and in anything it writes later.
		this.lstIntValue = builder.lstIntValue;
		this.lstStringValue = builder.lstStringValue;
	}

	//	Readers
	public Vector<Integer> getLstIntValue() {
		return lstIntValue;
	}

	public Vector<String> getLstStringValue() {
		return lstStringValue;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		// Lists print whether or not they are empty, through Vector.toString, for example
		// lstIntValue = [4, 9].
		retValue = retValue + "lstIntValue = " + lstIntValue + "   ";
		retValue = retValue + "lstStringValue = " + lstStringValue + "   ";
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		// The codes 2 and 1 here must equal those given to writeList for the same field, or the
		// size would not match the bytes written.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstIntValue, 2, lstIntValue);
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstStringValue, 1, lstStringValue);
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		output.writeList(fieldNumberLstIntValue, 2, lstIntValue);
		output.writeList(fieldNumberLstStringValue, 1, lstStringValue);
	}

	static CommonVectorValue parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		CommonVectorValue container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			case fieldNumberLstIntValue:
			// Each occurrence appends an element, so fields 1=4, 2="a", 1=9 give ints [4, 9] and
			// strings ["a"].
			builder.addElementLstIntValue(input.readInt(fieldNr));
			break;
			case fieldNumberLstStringValue:
			builder.addElementLstStringValue(input.readString(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	public static class Builder {
		private Vector<Integer> lstIntValue = new Vector<Integer>();
		private Vector<String> lstStringValue = new Vector<String>();


		private Builder(){}

		public Builder setLstIntValue(Vector<Integer> lstIntValue) {
			// Keeps the caller's Vector itself; if it is null, a later addElementLstIntValue
			// throws a NullPointerException.
			this.lstIntValue = lstIntValue;
			return this;
		}

		public Builder addElementLstIntValue(int element) {
			// Vector holds objects only, so the int is boxed before it is added.
			lstIntValue.addElement(new Integer(element));
			return this;
		}

		public Builder setLstStringValue(Vector<String> lstStringValue) {
			// Same sharing as setLstIntValue: the caller's Vector becomes the list, and later
			// changes to it show in the message.
			this.lstStringValue = lstStringValue;
			return this;
		}

		public Builder addElementLstStringValue(String element) {
			lstStringValue.addElement(element);
			return this;
		}



		public CommonVectorValue build() {
			return new CommonVectorValue(this);
		}
	}

	public static CommonVectorValue parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
