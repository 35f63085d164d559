/*
 * Wraps one repeated field of CommonVectorValue messages and converts it to and from protobuf
 * form. The Builder appends elements to a Vector, and build() passes that Vector by reference to
 * the new instance. So the list is never null and needs no set-flag. Parsing turns each embedded
 * byte array of field 1 into one CommonVectorValue by feeding a fresh reader to
 * CommonVectorValue.populateBuilderWithField.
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
 * A user's messages (service 12), each as a CommonVectorValue.
 */
public final class ListMessageResponse extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberLstMessage = 1;
	/**
	 * Same Vector object as the Builder's: elements added to the Builder after build(), or through
	 * getLstMessage(), show up in this message's size and output.
	 */
	private final Vector lstMessage;


	public static Builder newBuilder() {
		return new Builder();
	}

	private ListMessageResponse(Builder builder) {
		this.lstMessage = builder.lstMessage;
	}

	//	Readers
	public Vector getLstMessage() {
		return lstMessage;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		retValue = retValue + "lstMessage = " + lstMessage + "   ";
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * The whole size comes from the list, because the message has no scalar fields.
	 */
	public int computeSize() {
		int totalSize = 0;
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstMessage, 8, lstMessage);
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		// Called with no condition; whatever the list holds at call time is written.
		output.writeList(fieldNumberLstMessage, 8, lstMessage);
	}

	/**
	 * Unknown field numbers are skipped. Every occurrence of field 1 appends its messages, so
	 * messages split across several occurrences all end up in one list, in the order read.
	 */
	static ListMessageResponse parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		ListMessageResponse container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberLstMessage:
			// Each element of vc holds the raw bytes of one embedded CommonVectorValue.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				CommonVectorValue.Builder builderLstMessage = CommonVectorValue.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldLstMessage;
				// The fields of one element are read until
				// CommonVectorValue.populateBuilderWithField returns false; the element is then
				// built and appended.
				do {
					nestedFieldLstMessage = getNextFieldNumber(innerInputReader);
				} while (CommonVectorValue.populateBuilderWithField(innerInputReader, builderLstMessage, nestedFieldLstMessage));
				builder.addElementLstMessage(builderLstMessage.build());
			}
			break;
			default:
			found = false;
		}

		return found;
	}

	public static class Builder {
		private Vector lstMessage = new Vector();


		private Builder(){}

		/**
		 * Appends in call order, which is also the order writeFields emits.
		 */
		public Builder addElementLstMessage(CommonVectorValue element) {
			lstMessage.addElement(element);
			return this;
		}



		public ListMessageResponse build() {
			return new ListMessageResponse(this);
		}
	}

	/**
	 * Parses the whole array as one message; any IOException from the reader goes to the caller.
	 */
	public static ListMessageResponse parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
