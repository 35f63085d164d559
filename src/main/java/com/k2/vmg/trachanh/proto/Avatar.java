/*
 * Holds an avatar as an immutable protobuf message with two optional fields, built through
 * Builder. Each hasX flag records whether its field was set, so toString, computeSize and
 * writeFields all skip unset fields. parseFrom reads the bytes field by field into a Builder,
 * skips unknown fields, and builds the result.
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
 * An avatar on sale.
 */
public final class Avatar extends AbstractOutputWriter {
	/**
	 * Every parse shares this handler, which deals with tags the schema does not define.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberId = 1;
	private final int id;
	/**
	 * The flag tells an unset id apart from an id set to 0.
	 */
	private final boolean hasId;
	private static final int fieldNumberUrl = 2;
	private final String url;
	private final boolean hasUrl;


	public static Builder newBuilder() {
		return new Builder();
	}

	private Avatar(Builder builder) {
		this.id = builder.id;
		this.hasId = builder.hasId;
		this.url = builder.url;
		this.hasUrl = builder.hasUrl;
	}

	//	Readers
	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasId) { retValue = retValue + "id = " + id + "   "; }
		if (hasUrl) { retValue = retValue + "url = " + url + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		// For each field that is present, adds the tag and value sizes. For example, id 5 takes
		// one tag byte plus one varint byte, so 2. This has to agree with writeFields.
		if (hasId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberId, id); }
		if (hasUrl) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberUrl, url); }
		// Always adds 0, because this message has no nested message fields.
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		if (hasId) {
			output.writeInt(fieldNumberId, id);
		}
		if (hasUrl) {
			output.writeString(fieldNumberUrl, url);
		}
	}

	static Avatar parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		// Reads until getNextFieldNumber returns zero or less. Each known field goes into the
		// builder; any other field has its content skipped.
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		// A field missing from the data keeps its default, 0 or null, and its has-flag stays
		// false.
		Avatar container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			// The case labels are the static final field numbers, so a renumbered field means
			// changing just these constants.
			case fieldNumberId:
			builder.setId(input.readInt(fieldNr));
			break;
			case fieldNumberUrl:
			builder.setUrl(input.readString(fieldNr));
			break;
			default:
			// Returning false tells parseFields to skip this field's content.
			found = false;
		}

		return found;
	}

	public static class Builder {
		private int id;
		private boolean hasId = false;
		private String url;
		private boolean hasUrl = false;


		/**
		 * The constructor is private, so newBuilder is the only way to get a Builder.
		 */
		private Builder(){}

		public Builder setId(int id) {
			this.id = id;
			this.hasId = true;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			this.hasUrl = true;
			return this;
		}



		/**
		 * Copies the current values into a new Avatar. Setting the builder again afterwards does
		 * not change an Avatar already built.
		 */
		public Avatar build() {
			return new Avatar(this);
		}
	}

	public static Avatar parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
