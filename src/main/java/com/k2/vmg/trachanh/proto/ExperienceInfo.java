/*
 * Holds a game-experience message with four required ints, a required string and two optional
 * strings, and converts it to and from the protobuf wire format of the javame protobuf library. A
 * Builder collects values together with presence flags, and build() hands it to the private
 * constructor, which rejects a builder lacking any required field. The parseFrom and
 * parseDelimitedFrom methods wrap their input in an InputReader that carries the shared static
 * unknownTagHandler. parseFields then reads tags in a loop, routes each through
 * populateBuilderWithField, and finishes with build(). computeSize and writeFields cover the same
 * fields under the same presence conditions.
 */
package com.k2.vmg.trachanh.proto;

import java.io.IOException;
import java.io.InputStream;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;
import net.jarlehansen.protobuf.javame.ComputeSizeUtil;
import net.jarlehansen.protobuf.javame.UninitializedMessageException;
import net.jarlehansen.protobuf.javame.input.DelimitedInputStream;
import net.jarlehansen.protobuf.javame.input.DelimitedSizeUtil;
import net.jarlehansen.protobuf.javame.input.InputReader;
import net.jarlehansen.protobuf.javame.input.taghandler.DefaultUnknownTagHandlerImpl;
import net.jarlehansen.protobuf.javame.input.taghandler.UnknownTagHandler;
import net.jarlehansen.protobuf.javame.output.OutputWriter;

public final class ExperienceInfo extends AbstractOutputWriter {
	/**
	 * Static, so one handler serves every parse of this type; setUnknownTagHandler only affects
	 * InputReaders created after the call, because the parse methods read this field when they
	 * construct the reader.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	/**
	 * Field numbers are the wire tags and also the switch labels in populateBuilderWithField, so
	 * each must stay a distinct constant and match the peer's schema.
	 */
	private static final int fieldNumberLevel = 1;
	private final int level;
	private static final int fieldNumberLooseMatch = 2;
	private final int looseMatch;
	private static final int fieldNumberWinMatch = 3;
	private final int winMatch;
	private static final int fieldNumberRate = 4;
	private final int rate;
	private static final int fieldNumberGameTitle = 5;
	private final String gameTitle;
	private static final int fieldNumberExperience = 6;
	private final String experience;
	/**
	 * Presence flag for the optional field; when false, experience keeps the builder's default
	 * null and is skipped by toString, computeSize and writeFields.
	 */
	private final boolean hasExperience;
	private static final int fieldNumberDeuceMatch = 7;
	private final String deuceMatch;
	private final boolean hasDeuceMatch;


	public static Builder newBuilder() {
		return new Builder();
	}

	private ExperienceInfo(Builder builder) {
		boolean uninitialized = false;
		// Only the flags are checked, never the values. For example, a builder with just setLevel
		// and setRate called fails with "looseMatch:false", "winMatch:false" and
		// "gameTitle:false". A wire message missing one of these fields also ends here, because
		// parseFields always calls build().
		if (!builder.hasLevel || !builder.hasLooseMatch || !builder.hasWinMatch || !builder.hasRate || !builder.hasGameTitle) {
			uninitialized = true;
		}
		if (uninitialized) {
			throw new UninitializedMessageException(
					"Not all required fields were included (false = not included in message), "
							+ " level:" + builder.hasLevel
							+ " looseMatch:" + builder.hasLooseMatch
							+ " winMatch:" + builder.hasWinMatch
							+ " rate:" + builder.hasRate
							+ " gameTitle:" + builder.hasGameTitle
			);
		}

		this.level = builder.level;
		this.looseMatch = builder.looseMatch;
		this.winMatch = builder.winMatch;
		this.rate = builder.rate;
		// setGameTitle(null) still sets hasGameTitle, so a null title passes the required check
		// above.
		this.gameTitle = builder.gameTitle;
		this.experience = builder.experience;
		this.hasExperience = builder.hasExperience;
		this.deuceMatch = builder.deuceMatch;
		this.hasDeuceMatch = builder.hasDeuceMatch;
	}

	//	Readers
	public int getLevel() {
		return level;
	}

	public int getLooseMatch() {
		return looseMatch;
	}

	public int getWinMatch() {
		return winMatch;
	}

	public int getRate() {
		return rate;
	}

	public String getGameTitle() {
		return gameTitle;
	}

	public String getExperience() {
		return experience;
	}

	public boolean hasExperience() {
		return hasExperience;
	}

	public String getDeuceMatch() {
		return deuceMatch;
	}

	public boolean hasDeuceMatch() {
		return hasDeuceMatch;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		retValue = retValue + "level = " + level + "   ";
		retValue = retValue + "looseMatch = " + looseMatch + "   ";
		retValue = retValue + "winMatch = " + winMatch + "   ";
		retValue = retValue + "rate = " + rate + "   ";
		retValue = retValue + "gameTitle = " + gameTitle + "   ";
		if (hasExperience) { retValue = retValue + "experience = " + experience + "   "; }
		if (hasDeuceMatch) { retValue = retValue + "deuceMatch = " + deuceMatch + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		// The sizes must follow the same fields and the same has-flags as writeFields, so a field
		// added to one method must be added to the other.
		totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberLevel, level);
		totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberLooseMatch, looseMatch);
		totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberWinMatch, winMatch);
		totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberRate, rate);
		totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberGameTitle, gameTitle);
		if (hasExperience) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberExperience, experience); }
		if (hasDeuceMatch) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberDeuceMatch, deuceMatch); }
		// No field of this message is a nested message, so this always adds 0.
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		// Fields are written in ascending field-number order; the required ones are written
		// unconditionally.
		output.writeInt(fieldNumberLevel, level);
		output.writeInt(fieldNumberLooseMatch, looseMatch);
		output.writeInt(fieldNumberWinMatch, winMatch);
		output.writeInt(fieldNumberRate, rate);
		output.writeString(fieldNumberGameTitle, gameTitle);
		if (hasExperience) {
			output.writeString(fieldNumberExperience, experience);
		}
		if (hasDeuceMatch) {
			output.writeString(fieldNumberDeuceMatch, deuceMatch);
		}
	}

	static ExperienceInfo parseFields(InputReader input) throws IOException {
		// A non-positive field number ends the loop. Any field number not handled by the switch
		// has its content read and discarded, so the reader stays aligned on the next tag.
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		ExperienceInfo container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	/**
	 * Returns false only for field numbers 1 to 7 not matching. If a tag repeats, the later setter
	 * call overwrites the earlier value.
	 */
	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			case fieldNumberLevel:
			builder.setLevel(input.readInt(fieldNr));
			break;
			case fieldNumberLooseMatch:
			builder.setLooseMatch(input.readInt(fieldNr));
			break;
			case fieldNumberWinMatch:
			builder.setWinMatch(input.readInt(fieldNr));
			break;
			case fieldNumberRate:
			builder.setRate(input.readInt(fieldNr));
			break;
			case fieldNumberGameTitle:
			builder.setGameTitle(input.readString(fieldNr));
			break;
			case fieldNumberExperience:
			builder.setExperience(input.readString(fieldNr));
			break;
			case fieldNumberDeuceMatch:
			builder.setDeuceMatch(input.readString(fieldNr));
			break;
			default:
			found = false;
		}

		return found;
	}

	public static void setUnknownTagHandler(UnknownTagHandler unknownTagHandler) {
		ExperienceInfo.unknownTagHandler = unknownTagHandler;
	}

	/**
	 * Each setter stores its value and raises the matching flag, then returns this so calls can be
	 * chained. build() copies the current ints and strings, so a builder can be changed and built
	 * again without altering earlier instances.
	 */
	public static class Builder {
		private int level;
		private boolean hasLevel = false;
		private int looseMatch;
		private boolean hasLooseMatch = false;
		private int winMatch;
		private boolean hasWinMatch = false;
		private int rate;
		private boolean hasRate = false;
		private String gameTitle;
		private boolean hasGameTitle = false;
		private String experience;
		private boolean hasExperience = false;
		private String deuceMatch;
		private boolean hasDeuceMatch = false;


		private Builder(){}

		public Builder setLevel(int level) {
			this.level = level;
			this.hasLevel = true;
			return this;
		}

		public Builder setLooseMatch(int looseMatch) {
			this.looseMatch = looseMatch;
			this.hasLooseMatch = true;
			return this;
		}

		public Builder setWinMatch(int winMatch) {
			this.winMatch = winMatch;
			this.hasWinMatch = true;
			return this;
		}

		public Builder setRate(int rate) {
			this.rate = rate;
			this.hasRate = true;
			return this;
		}

		public Builder setGameTitle(String gameTitle) {
			this.gameTitle = gameTitle;
			this.hasGameTitle = true;
			return this;
		}

		public Builder setExperience(String experience) {
			this.experience = experience;
			this.hasExperience = true;
			return this;
		}

		public Builder setDeuceMatch(String deuceMatch) {
			this.deuceMatch = deuceMatch;
			this.hasDeuceMatch = true;
			return this;
		}


		public ExperienceInfo build() {
			return new ExperienceInfo(this);
		}
	}

	public static ExperienceInfo parseFrom(byte[] data) throws IOException {
		// The whole array is parsed as a single message.
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}

	public static ExperienceInfo parseFrom(InputStream inputStream) throws IOException {
		InputReader input = new InputReader(inputStream, unknownTagHandler);
		return parseFields(input);
	}

	public static ExperienceInfo parseDelimitedFrom(InputStream inputStream) throws IOException {
		// The length prefix is read first, and the DelimitedInputStream is given that size so the
		// field loop reads only this message's bytes from a stream that may carry several
		// messages.
		int size = DelimitedSizeUtil.readDelimitedSize(inputStream);
		DelimitedInputStream delimitedInputStream = new DelimitedInputStream(inputStream, size);
		InputReader input = new InputReader(delimitedInputStream, unknownTagHandler);
		return parseFields(input);
	}
}
