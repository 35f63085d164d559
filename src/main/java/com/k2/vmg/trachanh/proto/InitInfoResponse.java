/*
 * Holds an error flag, a text message and two optional nested SmsSyntax messages, and converts
 * them to and from protobuf form. Scalars are sized and written directly. Each nested message is
 * written as a length header taken from its own computeSize(), followed by its own writeFields()
 * output. So each SmsSyntax must report exactly the size it writes. Parsing rebuilds each nested
 * message from its embedded bytes with SmsSyntax.populateBuilderWithField.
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
 * Answer to the configuration request (service 150): an error message, or the SMS syntaxes to
 * register and to recover a password.
 */
public final class InitInfoResponse extends AbstractOutputWriter {
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberHasError = 1;
	/**
	 * This field holds the payload named hasError, and hasHasError is its set-flag. getHasError()
	 * returns false both when the field is unset and when false was sent.
	 */
	private final boolean hasError;
	private final boolean hasHasError;
	private static final int fieldNumberMessage = 2;
	private final String message;
	private final boolean hasMessage;
	private static final int fieldNumberSmsDK = 3;
	private final SmsSyntax smsDK;
	/**
	 * Once this flag is true, computeNestedMessageSize and writeFields call smsDK.computeSize().
	 * So setSmsDK needs a non-null value.
	 */
	private final boolean hasSmsDK;
	private static final int fieldNumberSmsRecoverPwd = 4;
	private final SmsSyntax smsRecoverPwd;
	private final boolean hasSmsRecoverPwd;


	public static Builder newBuilder() {
		return new Builder();
	}

	private InitInfoResponse(Builder builder) {
		this.hasError = builder.hasError;
		this.hasHasError = builder.hasHasError;
		this.message = builder.message;
		this.hasMessage = builder.hasMessage;
		this.smsDK = builder.smsDK;
		this.hasSmsDK = builder.hasSmsDK;
		this.smsRecoverPwd = builder.smsRecoverPwd;
		this.hasSmsRecoverPwd = builder.hasSmsRecoverPwd;
	}

	//	Readers
	public boolean getHasError() {
		return hasError;
	}

	public String getMessage() {
		return message;
	}

	public SmsSyntax getSmsDK() {
		return smsDK;
	}

	public SmsSyntax getSmsRecoverPwd() {
		return smsRecoverPwd;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		// Nested messages are printed through their own toString.
		if (hasHasError) { retValue = retValue + "hasError = " + hasError + "   "; }
		if (hasMessage) { retValue = retValue + "message = " + message + "   "; }
		if (hasSmsDK) { retValue = retValue + "smsDK = " + smsDK + "   "; }
		if (hasSmsRecoverPwd) { retValue = retValue + "smsRecoverPwd = " + smsRecoverPwd + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		// hasError = true in field 1 takes one tag byte and one value byte, 2 in total.
		if (hasHasError) { totalSize = totalSize + ComputeSizeUtil.computeBooleanSize(fieldNumberHasError, hasError); }
		if (hasMessage) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberMessage, message); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		// Each nested message counts its tag, its length prefix and its own computeSize() bytes.
		if (hasSmsDK) { totalSize = totalSize + ComputeSizeUtil.computeMessageSize(fieldNumberSmsDK, smsDK.computeSize()); }
		if (hasSmsRecoverPwd) { totalSize = totalSize + ComputeSizeUtil.computeMessageSize(fieldNumberSmsRecoverPwd, smsRecoverPwd.computeSize()); }
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		if (hasHasError) {
			output.writeBoolean(fieldNumberHasError, hasError);
		}
		if (hasMessage) {
			output.writeString(fieldNumberMessage, message);
		}
		if (hasSmsDK) {
			// This size becomes the length prefix. smsDK.writeFields must produce exactly that
			// many bytes, or a reader of the stream loses its place at the next field.
			output.writeMessage(fieldNumberSmsDK, smsDK.computeSize());
			smsDK.writeFields(output);
		}
		if (hasSmsRecoverPwd) {
			// Same rule as for smsDK: the announced size and the bytes written must agree.
			output.writeMessage(fieldNumberSmsRecoverPwd, smsRecoverPwd.computeSize());
			smsRecoverPwd.writeFields(output);
		}
	}

	static InitInfoResponse parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		InitInfoResponse container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberHasError:
			builder.setHasError(input.readBoolean(fieldNr));
			break;
			case fieldNumberMessage:
			builder.setMessage(input.readString(fieldNr));
			break;
			case fieldNumberSmsDK:
			// Each element of vc is the raw bytes of one SmsSyntax. The loop calls setSmsDK once
			// per element, so when several are present the last one is kept.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				SmsSyntax.Builder builderSmsDK = SmsSyntax.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldSmsDK;
				// Fields are read into the nested builder until SmsSyntax.populateBuilderWithField
				// returns false, which ends that nested message.
				do {
					nestedFieldSmsDK = getNextFieldNumber(innerInputReader);
				} while (SmsSyntax.populateBuilderWithField(innerInputReader, builderSmsDK, nestedFieldSmsDK));
				builder.setSmsDK(builderSmsDK.build());
			}
			break;
			case fieldNumberSmsRecoverPwd:
			// Handled the same way as field 3: the last embedded message read replaces any earlier
			// one.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				SmsSyntax.Builder builderSmsRecoverPwd = SmsSyntax.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldSmsRecoverPwd;
				do {
					nestedFieldSmsRecoverPwd = getNextFieldNumber(innerInputReader);
				} while (SmsSyntax.populateBuilderWithField(innerInputReader, builderSmsRecoverPwd, nestedFieldSmsRecoverPwd));
				builder.setSmsRecoverPwd(builderSmsRecoverPwd.build());
			}
			break;
			default:
			found = false;
		}

		return found;
	}

	public static class Builder {
		/**
		 * Unset fields keep Java defaults (false, null), which is what the getters return when
		 * nothing was set.
		 */
		private boolean hasError;
		private boolean hasHasError = false;
		private String message;
		private boolean hasMessage = false;
		private SmsSyntax smsDK;
		private boolean hasSmsDK = false;
		private SmsSyntax smsRecoverPwd;
		private boolean hasSmsRecoverPwd = false;


		private Builder(){}

		public Builder setHasError(boolean hasError) {
			this.hasError = hasError;
			this.hasHasError = true;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			this.hasMessage = true;
			return this;
		}

		public Builder setSmsDK(SmsSyntax smsDK) {
			this.smsDK = smsDK;
			this.hasSmsDK = true;
			return this;
		}

		public Builder setSmsRecoverPwd(SmsSyntax smsRecoverPwd) {
			this.smsRecoverPwd = smsRecoverPwd;
			this.hasSmsRecoverPwd = true;
			return this;
		}



		/**
		 * Passes the nested SmsSyntax references into the new instance as they are.
		 */
		public InitInfoResponse build() {
			return new InitInfoResponse(this);
		}
	}

	/**
	 * Parses the whole array as one message; any IOException from the reader goes to the caller.
	 */
	public static InitInfoResponse parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
