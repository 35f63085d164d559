/*
 * Holds a quiz question: an int id, a content string and an optional CommonVectorValue of answers,
 * each with a presence flag, read and written in protobuf form. parseFrom hands the bytes to
 * parseFields, which passes each field number to populateBuilderWithField. The answer list is
 * decoded from its own embedded bytes through CommonVectorValue.populateBuilderWithField.
 * computeSize and writeFields cover the same set fields, which matters because OlpPlayerAnswer
 * writes this message's computeSize as the length before calling its writeFields.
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
 * A quiz question, with its answers as pairs of slot numbers (ints) and texts (strings).
 */
public final class OlpQuestion extends AbstractOutputWriter {
	/**
	 * Reused for the reader over the whole question and for the reader over each nested answer
	 * list.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberId = 1;
	private final int id;
	/**
	 * Only fields whose has-flag is true are printed, sized and written; the flag is set only by
	 * the matching Builder setter.
	 */
	private final boolean hasId;
	private static final int fieldNumberContent = 2;
	private final String content;
	private final boolean hasContent;
	private static final int fieldNumberLstAnswer = 3;
	private final CommonVectorValue lstAnswer;
	private final boolean hasLstAnswer;


	public static Builder newBuilder() {
		return new Builder();
	}

	private OlpQuestion(Builder builder) {
		this.id = builder.id;
		this.hasId = builder.hasId;
		this.content = builder.content;
		this.hasContent = builder.hasContent;
		this.lstAnswer = builder.lstAnswer;
		this.hasLstAnswer = builder.hasLstAnswer;
	}

	//	Readers
	public int getId() {
		// Returns 0 when id was never set, which callers cannot tell apart from an explicit 0.
		return id;
	}

	public String getContent() {
		return content;
	}

	public CommonVectorValue getLstAnswer() {
		return lstAnswer;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasId) { retValue = retValue + "id = " + id + "   "; }
		if (hasContent) { retValue = retValue + "content = " + content + "   "; }
		if (hasLstAnswer) { retValue = retValue + "lstAnswer = " + lstAnswer + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * id and content are sized here and lstAnswer in computeNestedMessageSize; the sum has to
	 * equal what writeFields outputs.
	 */
	public int computeSize() {
		int totalSize = 0;
		if (hasId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberId, id); }
		if (hasContent) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberContent, content); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		if (hasLstAnswer) { totalSize = totalSize + ComputeSizeUtil.computeMessageSize(fieldNumberLstAnswer, lstAnswer.computeSize()); }
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		if (hasId) {
			output.writeInt(fieldNumberId, id);
		}
		if (hasContent) {
			output.writeString(fieldNumberContent, content);
		}
		if (hasLstAnswer) {
			// The length is written first and then the body, so lstAnswer.computeSize() must agree
			// with lstAnswer.writeFields.
			output.writeMessage(fieldNumberLstAnswer, lstAnswer.computeSize());
			lstAnswer.writeFields(output);
		}
	}

	/**
	 * Reads until a field number of 0 or less; numbers with no case are skipped, and repeated ones
	 * overwrite the earlier value.
	 */
	static OlpQuestion parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		OlpQuestion container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberId:
			builder.setId(input.readInt(fieldNr));
			break;
			case fieldNumberContent:
			builder.setContent(input.readString(fieldNr));
			break;
			case fieldNumberLstAnswer:
			// Each element of vc is the bytes of one embedded CommonVectorValue; if several
			// arrive, each setLstAnswer call replaces the one before.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				CommonVectorValue.Builder builderLstAnswer = CommonVectorValue.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldLstAnswer;
				// Keeps reading nested field numbers while
				// CommonVectorValue.populateBuilderWithField returns true.
				do {
					nestedFieldLstAnswer = getNextFieldNumber(innerInputReader);
				} while (CommonVectorValue.populateBuilderWithField(innerInputReader, builderLstAnswer, nestedFieldLstAnswer));
				builder.setLstAnswer(builderLstAnswer.build());
			}
			break;
			default:
			// This tells parseFields to skip the content of this field.
			found = false;
		}

		return found;
	}

	/**
	 * Get one through newBuilder; each setter stores its value, marks it present and returns this.
	 */
	public static class Builder {
		private int id;
		private boolean hasId = false;
		private String content;
		private boolean hasContent = false;
		private CommonVectorValue lstAnswer;
		private boolean hasLstAnswer = false;


		private Builder(){}

		public Builder setId(int id) {
			this.id = id;
			this.hasId = true;
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			this.hasContent = true;
			return this;
		}

		public Builder setLstAnswer(CommonVectorValue lstAnswer) {
			this.lstAnswer = lstAnswer;
			this.hasLstAnswer = true;
			return this;
		}



		public OlpQuestion build() {
			return new OlpQuestion(this);
		}
	}

	/**
	 * Entry point for a standalone question; missing fields keep their defaults, with their flags
	 * false.
	 */
	public static OlpQuestion parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
