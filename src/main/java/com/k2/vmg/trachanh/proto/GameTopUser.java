/*
 * Carries a game name, a session id and a list of User messages, and converts them to and from
 * protobuf form. The Builder keeps has-flags for the two scalars and appends users one at a time
 * to a Vector, which build() hands to the new instance. While parsing, each occurrence of field 3
 * yields embedded byte arrays. Each array is decoded into one User through User's own
 * populateBuilderWithField.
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
 * A list of users: the top players of a game (service 45) or a friend search (service 83).
 */
public final class GameTopUser extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberGameName = 1;
	private final String gameName;
	private final boolean hasGameName;
	private static final int fieldNumberSessionId = 2;
	private final int sessionId;
	private final boolean hasSessionId;
	private static final int fieldNumberLstUser = 3;
	/**
	 * Has no has-flag, so the list is always sized, printed and written, and is empty rather than
	 * null when no user was added. It is the Builder's own Vector, not a copy, so users added to
	 * the Builder after build() also appear here.
	 */
	private final Vector lstUser;


	public static Builder newBuilder() {
		return new Builder();
	}

	private GameTopUser(Builder builder) {
		this.gameName = builder.gameName;
		this.hasGameName = builder.hasGameName;
		this.sessionId = builder.sessionId;
		this.hasSessionId = builder.hasSessionId;
		this.lstUser = builder.lstUser;
	}

	//	Readers
	public String getGameName() {
		return gameName;
	}

	public int getSessionId() {
		return sessionId;
	}

	/**
	 * Returns the internal Vector itself, so changes made through it alter what computeSize and
	 * writeFields see.
	 */
	public Vector getLstUser() {
		return lstUser;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasGameName) { retValue = retValue + "gameName = " + gameName + "   "; }
		if (hasSessionId) { retValue = retValue + "sessionId = " + sessionId + "   "; }
		retValue = retValue + "lstUser = " + lstUser + "   ";
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		// computeStringSize covers the tag, the length prefix and the string bytes; scalars and
		// the list add up to the whole message size.
		if (hasGameName) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberGameName, gameName); }
		if (hasSessionId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberSessionId, sessionId); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstUser, 8, lstUser);
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		if (hasGameName) {
			output.writeString(fieldNumberGameName, gameName);
		}
		if (hasSessionId) {
			output.writeInt(fieldNumberSessionId, sessionId);
		}
		// Called with no condition after the two scalars, so the fields go out in field-number
		// order.
		output.writeList(fieldNumberLstUser, 8, lstUser);
	}

	static GameTopUser parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		GameTopUser container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberGameName:
			builder.setGameName(input.readString(fieldNr));
			break;
			case fieldNumberSessionId:
			builder.setSessionId(input.readInt(fieldNr));
			break;
			case fieldNumberLstUser:
			// readMessages returns a Vector of byte arrays, one per embedded User found for this
			// field number.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				User.Builder builderLstUser = User.newBuilder();
				// A fresh reader and builder for each element keep the fields of one user from
				// carrying over into the next.
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldLstUser;
				// The fields of one user are read until User.populateBuilderWithField returns
				// false. That user then ends and is added.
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
		private String gameName;
		private boolean hasGameName = false;
		private int sessionId;
		private boolean hasSessionId = false;
		private Vector lstUser = new Vector();


		private Builder(){}

		public Builder setGameName(String gameName) {
			this.gameName = gameName;
			this.hasGameName = true;
			return this;
		}

		public Builder setSessionId(int sessionId) {
			this.sessionId = sessionId;
			this.hasSessionId = true;
			return this;
		}

		/**
		 * Appends, so several field-3 occurrences in the input add to the list rather than replace
		 * earlier users.
		 */
		public Builder addElementLstUser(User element) {
			lstUser.addElement(element);
			return this;
		}



		public GameTopUser build() {
			return new GameTopUser(this);
		}
	}

	/**
	 * Parses the whole array as one message; any IOException from the reader goes to the caller.
	 */
	public static GameTopUser parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
