/*
 * Carries one repeated field of User messages and converts it to and from protobuf form. The
 * Builder collects users in a Vector, and build() hands that same Vector to the new instance, so
 * the list has no set-flag and is empty rather than null. Parsing decodes each embedded byte array
 * of field 1 into a separate User with User.populateBuilderWithField and appends it in the order
 * read.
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
 * A user's friends (service 30).
 */
public final class ListUserResponse extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberLstUser = 1;
	/**
	 * Shared with the Builder rather than copied, so later addElementLstUser calls on the same
	 * Builder change this message as well.
	 */
	private final Vector lstUser;


	public static Builder newBuilder() {
		return new Builder();
	}

	private ListUserResponse(Builder builder) {
		this.lstUser = builder.lstUser;
	}

	//	Readers
	public Vector getLstUser() {
		// Returns the internal Vector itself, so edits made through it change what is sized and
		// written.
		return lstUser;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		retValue = retValue + "lstUser = " + lstUser + "   ";
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		// Sizing depends only on the list, since no scalar field exists.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstUser, 8, lstUser);
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		// Must stay consistent with computeNestedMessageSize, which counts the same list with the
		// same arguments.
		output.writeList(fieldNumberLstUser, 8, lstUser);
	}

	static ListUserResponse parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		ListUserResponse container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberLstUser:
			// Each element of vc is the raw bytes of one User, decoded with its own reader so that
			// fields of one user never carry over into the next.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				User.Builder builderLstUser = User.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldLstUser;
				// Inner fields are read until User.populateBuilderWithField returns false; that
				// user is then built and appended.
				do {
					nestedFieldLstUser = getNextFieldNumber(innerInputReader);
				} while (User.populateBuilderWithField(innerInputReader, builderLstUser, nestedFieldLstUser));
				builder.addElementLstUser(builderLstUser.build());
			}
			break;
			default:
			found = false;
		}

		return found;
	}

	public static class Builder {
		private Vector lstUser = new Vector();


		private Builder(){}

		/**
		 * Appends, so users from repeated field-1 occurrences add up rather than replace each
		 * other.
		 */
		public Builder addElementLstUser(User element) {
			lstUser.addElement(element);
			return this;
		}



		public ListUserResponse build() {
			return new ListUserResponse(this);
		}
	}

	/**
	 * Parses the whole array as one message; any IOException from the reader goes to the caller.
	 */
	public static ListUserResponse parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
