/*
 * Holds a message of five optional text fields as protobuf data. A Builder collects the values,
 * and build() freezes them into an immutable Version. computeSize and writeFields turn it into
 * bytes. parseFrom reads bytes back through parseFields and populateBuilderWithField. Each value
 * has a has-flag, so only fields that were set are sized, written and shown by toString.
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
 * The recommended and the forced client versions, with their messages and the download page.
 */
public final class Version extends AbstractOutputWriter {
	/**
	 * A single static handler is given to every InputReader that parseFrom creates, so every parse
	 * shares it.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	/**
	 * Field numbers are the wire tags. The same constant keys both writing and parsing, so the
	 * numbers must match the ones the peer uses.
	 */
	private static final int fieldNumberVersionRcmUpdate = 1;
	private final String versionRcmUpdate;
	/**
	 * True only once the builder's setter was called. This separates a field that was never set
	 * from one set to an empty string.
	 */
	private final boolean hasVersionRcmUpdate;
	private static final int fieldNumberVersionForceUpdate = 2;
	private final String versionForceUpdate;
	private final boolean hasVersionForceUpdate;
	private static final int fieldNumberMsgRcmUpdate = 3;
	private final String msgRcmUpdate;
	private final boolean hasMsgRcmUpdate;
	private static final int fieldNumberMsgForceUpdate = 4;
	private final String msgForceUpdate;
	private final boolean hasMsgForceUpdate;
	private static final int fieldNumberWap = 5;
	private final String wap;
	private final boolean hasWap;


	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Copies the builder's values one by one. Later calls on the same builder do not change this
	 * instance.
	 */
	private Version(Builder builder) {
		this.versionRcmUpdate = builder.versionRcmUpdate;
		this.hasVersionRcmUpdate = builder.hasVersionRcmUpdate;
		this.versionForceUpdate = builder.versionForceUpdate;
		this.hasVersionForceUpdate = builder.hasVersionForceUpdate;
		this.msgRcmUpdate = builder.msgRcmUpdate;
		this.hasMsgRcmUpdate = builder.hasMsgRcmUpdate;
		this.msgForceUpdate = builder.msgForceUpdate;
		this.hasMsgForceUpdate = builder.hasMsgForceUpdate;
		this.wap = builder.wap;
		this.hasWap = builder.hasWap;
	}

	//	Readers
	public String getVersionRcmUpdate() {
		// Gives null when the field was never set, because the builder's strings start as null.
		return versionRcmUpdate;
	}

	public String getVersionForceUpdate() {
		return versionForceUpdate;
	}

	public String getMsgRcmUpdate() {
		return msgRcmUpdate;
	}

	public String getMsgForceUpdate() {
		return msgForceUpdate;
	}

	public String getWap() {
		return wap;
	}



	//	Other methods
	public String toString() {
		// With only wap set to "x", the result is the class name followed by "(wap = x   )".
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasVersionRcmUpdate) { retValue = retValue + "versionRcmUpdate = " + versionRcmUpdate + "   "; }
		if (hasVersionForceUpdate) { retValue = retValue + "versionForceUpdate = " + versionForceUpdate + "   "; }
		if (hasMsgRcmUpdate) { retValue = retValue + "msgRcmUpdate = " + msgRcmUpdate + "   "; }
		if (hasMsgForceUpdate) { retValue = retValue + "msgForceUpdate = " + msgForceUpdate + "   "; }
		if (hasWap) { retValue = retValue + "wap = " + wap + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * Must count exactly the fields that writeFields writes, under the same has-flag tests, or the
	 * reported size will not match the bytes written.
	 */
	public int computeSize() {
		int totalSize = 0;
		if (hasVersionRcmUpdate) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberVersionRcmUpdate, versionRcmUpdate); }
		if (hasVersionForceUpdate) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberVersionForceUpdate, versionForceUpdate); }
		if (hasMsgRcmUpdate) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberMsgRcmUpdate, msgRcmUpdate); }
		if (hasMsgForceUpdate) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberMsgForceUpdate, msgForceUpdate); }
		if (hasWap) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberWap, wap); }
		// Adds nothing, since this message has no nested message fields.
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	/**
	 * Writes the set fields in field-number order and skips unset ones. An unset field costs no
	 * bytes.
	 */
	public void writeFields(OutputWriter output) throws IOException {
		if (hasVersionRcmUpdate) {
			output.writeString(fieldNumberVersionRcmUpdate, versionRcmUpdate);
		}
		if (hasVersionForceUpdate) {
			output.writeString(fieldNumberVersionForceUpdate, versionForceUpdate);
		}
		if (hasMsgRcmUpdate) {
			output.writeString(fieldNumberMsgRcmUpdate, msgRcmUpdate);
		}
		if (hasMsgForceUpdate) {
			output.writeString(fieldNumberMsgForceUpdate, msgForceUpdate);
		}
		if (hasWap) {
			output.writeString(fieldNumberWap, wap);
		}
	}

	/**
	 * Reads tags until getNextFieldNumber returns 0 or less. A field that appears twice keeps its
	 * last value, because the setter replaces it.
	 */
	static Version parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		// Fields missing from the data stay unset, with their has-flags false.
		Version container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	/**
	 * Returns false for an unknown number, so the caller skips that field's content and the reader
	 * stays aligned on the next tag.
	 */
	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			case fieldNumberVersionRcmUpdate:
			builder.setVersionRcmUpdate(input.readString(fieldNr));
			break;
			case fieldNumberVersionForceUpdate:
			builder.setVersionForceUpdate(input.readString(fieldNr));
			break;
			case fieldNumberMsgRcmUpdate:
			builder.setMsgRcmUpdate(input.readString(fieldNr));
			break;
			case fieldNumberMsgForceUpdate:
			builder.setMsgForceUpdate(input.readString(fieldNr));
			break;
			case fieldNumberWap:
			builder.setWap(input.readString(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	/**
	 * A mutable holder, reached only through newBuilder because its constructor is private.
	 */
	public static class Builder {
		private String versionRcmUpdate;
		private boolean hasVersionRcmUpdate = false;
		private String versionForceUpdate;
		private boolean hasVersionForceUpdate = false;
		private String msgRcmUpdate;
		private boolean hasMsgRcmUpdate = false;
		private String msgForceUpdate;
		private boolean hasMsgForceUpdate = false;
		private String wap;
		private boolean hasWap = false;


		private Builder(){}

		/**
		 * Each setter marks its field present and returns the builder, so calls can be chained.
		 */
		public Builder setVersionRcmUpdate(String versionRcmUpdate) {
			this.versionRcmUpdate = versionRcmUpdate;
			this.hasVersionRcmUpdate = true;
			return this;
		}

		public Builder setVersionForceUpdate(String versionForceUpdate) {
			this.versionForceUpdate = versionForceUpdate;
			this.hasVersionForceUpdate = true;
			return this;
		}

		public Builder setMsgRcmUpdate(String msgRcmUpdate) {
			this.msgRcmUpdate = msgRcmUpdate;
			this.hasMsgRcmUpdate = true;
			return this;
		}

		public Builder setMsgForceUpdate(String msgForceUpdate) {
			this.msgForceUpdate = msgForceUpdate;
			this.hasMsgForceUpdate = true;
			return this;
		}

		public Builder setWap(String wap) {
			this.wap = wap;
			this.hasWap = true;
			return this;
		}



		/**
		 * Can be called more than once. Each call gives a separate snapshot of the builder's
		 * current values.
		 */
		public Version build() {
			return new Version(this);
		}
	}

	/**
	 * For example, data holding only field 5 gives a Version where getWap returns the string and
	 * every other getter returns null.
	 */
	public static Version parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
