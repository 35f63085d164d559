/*
 * Holds one answer reply: who answered, the answer and correct values as ints, and an optional
 * nested OlpQuestion, each with a presence flag. parseFrom hands the bytes to parseFields, which
 * dispatches each field number to populateBuilderWithField. The nested question's bytes are
 * decoded through OlpQuestion.populateBuilderWithField, and build() fixes the values. On output,
 * computeSize has to match what writeFields emits, because a containing message writes that size
 * as a length prefix before the fields.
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
 * A player's answer to a quiz question, and the next question.
 */
public final class OlpPlayerAnswer extends AbstractOutputWriter {
	/**
	 * Shared by the outer reader and by the reader created for the nested question's bytes.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	private static final int fieldNumberUserGiveAnswer = 1;
	/**
	 * Each value has a has-flag that only its Builder setter sets; unset fields are left out of
	 * toString, computeSize and writeFields.
	 */
	private final String userGiveAnswer;
	private final boolean hasUserGiveAnswer;
	private static final int fieldNumberAnswer = 2;
	private final int answer;
	private final boolean hasAnswer;
	private static final int fieldNumberCorrect = 3;
	private final int correct;
	private final boolean hasCorrect;
	private static final int fieldNumberNextQuestion = 4;
	private final OlpQuestion nextQuestion;
	private final boolean hasNextQuestion;


	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Copies the values and flags from the builder; nextQuestion is the same object the builder
	 * held.
	 */
	private OlpPlayerAnswer(Builder builder) {
		this.userGiveAnswer = builder.userGiveAnswer;
		this.hasUserGiveAnswer = builder.hasUserGiveAnswer;
		this.answer = builder.answer;
		this.hasAnswer = builder.hasAnswer;
		this.correct = builder.correct;
		this.hasCorrect = builder.hasCorrect;
		this.nextQuestion = builder.nextQuestion;
		this.hasNextQuestion = builder.hasNextQuestion;
	}

	//	Readers
	public String getUserGiveAnswer() {
		// Null when never set; the other readers return 0 or null in that case, and none of them
		// can report whether the field was present.
		return userGiveAnswer;
	}

	public int getAnswer() {
		return answer;
	}

	public int getCorrect() {
		return correct;
	}

	public OlpQuestion getNextQuestion() {
		return nextQuestion;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasUserGiveAnswer) { retValue = retValue + "userGiveAnswer = " + userGiveAnswer + "   "; }
		if (hasAnswer) { retValue = retValue + "answer = " + answer + "   "; }
		if (hasCorrect) { retValue = retValue + "correct = " + correct + "   "; }
		if (hasNextQuestion) { retValue = retValue + "nextQuestion = " + nextQuestion + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * Sums the sizes of the set scalar fields, then adds the nested question through
	 * computeNestedMessageSize; the total must equal the bytes writeFields produces.
	 */
	public int computeSize() {
		int totalSize = 0;
		if (hasUserGiveAnswer) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberUserGiveAnswer, userGiveAnswer); }
		if (hasAnswer) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberAnswer, answer); }
		if (hasCorrect) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberCorrect, correct); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		// Adds the tag and length prefix for nextQuestion on top of the question's own
		// computeSize.
		if (hasNextQuestion) { totalSize = totalSize + ComputeSizeUtil.computeMessageSize(fieldNumberNextQuestion, nextQuestion.computeSize()); }
		return totalSize;
	}

	/**
	 * Writes the set fields in order 1 to 4.
	 */
	public void writeFields(OutputWriter output) throws IOException {
		if (hasUserGiveAnswer) {
			output.writeString(fieldNumberUserGiveAnswer, userGiveAnswer);
		}
		if (hasAnswer) {
			output.writeInt(fieldNumberAnswer, answer);
		}
		if (hasCorrect) {
			output.writeInt(fieldNumberCorrect, correct);
		}
		if (hasNextQuestion) {
			// The nested size goes out first as the length, so nextQuestion.computeSize() must
			// match what nextQuestion.writeFields then writes.
			output.writeMessage(fieldNumberNextQuestion, nextQuestion.computeSize());
			nextQuestion.writeFields(output);
		}
	}

	/**
	 * Loops until getNextFieldNumber returns 0 or less; a field that is read again overwrites the
	 * earlier value in the builder.
	 */
	static OlpPlayerAnswer parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		OlpPlayerAnswer container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	/**
	 * Returns true when fieldNr is 1 to 4 and its content has been read; false leaves the content
	 * for parseFields to skip.
	 */
	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberUserGiveAnswer:
			builder.setUserGiveAnswer(input.readString(fieldNr));
			break;
			case fieldNumberAnswer:
			builder.setAnswer(input.readInt(fieldNr));
			break;
			case fieldNumberCorrect:
			builder.setCorrect(input.readInt(fieldNr));
			break;
			case fieldNumberNextQuestion:
			// Each element of vc is the raw bytes of one embedded question, parsed with its own
			// InputReader.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				OlpQuestion.Builder builderNextQuestion = OlpQuestion.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldNextQuestion;
				// Each pass reads the next nested field number first; the loop ends when
				// OlpQuestion.populateBuilderWithField returns false for it.
				do {
					nestedFieldNextQuestion = getNextFieldNumber(innerInputReader);
				} while (OlpQuestion.populateBuilderWithField(innerInputReader, builderNextQuestion, nestedFieldNextQuestion));
				// nextQuestion is singular, so when vc holds several messages the last one built
				// is kept.
				builder.setNextQuestion(builderNextQuestion.build());
			}
			break;
			default:
			found = false;
		}

		return found;
	}

	/**
	 * The constructor is private, so get a Builder through newBuilder; each setter marks its field
	 * present and returns this for chaining.
	 */
	public static class Builder {
		private String userGiveAnswer;
		private boolean hasUserGiveAnswer = false;
		private int answer;
		private boolean hasAnswer = false;
		private int correct;
		private boolean hasCorrect = false;
		private OlpQuestion nextQuestion;
		private boolean hasNextQuestion = false;


		private Builder(){}

		public Builder setUserGiveAnswer(String userGiveAnswer) {
			this.userGiveAnswer = userGiveAnswer;
			this.hasUserGiveAnswer = true;
			return this;
		}

		public Builder setAnswer(int answer) {
			this.answer = answer;
			this.hasAnswer = true;
			return this;
		}

		public Builder setCorrect(int correct) {
			this.correct = correct;
			this.hasCorrect = true;
			return this;
		}

		public Builder setNextQuestion(OlpQuestion nextQuestion) {
			this.nextQuestion = nextQuestion;
			this.hasNextQuestion = true;
			return this;
		}



		/**
		 * Every call makes a new OlpPlayerAnswer from the builder's current state.
		 */
		public OlpPlayerAnswer build() {
			return new OlpPlayerAnswer(this);
		}
	}

	/**
	 * Decodes one complete message; fields missing from data stay at their defaults, with their
	 * flags false.
	 */
	public static OlpPlayerAnswer parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
