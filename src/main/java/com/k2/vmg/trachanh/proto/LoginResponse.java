/*
 * Holds one login reply as immutable fields, each optional one paired with a presence flag, and
 * converts it to and from protobuf bytes. parseFrom wraps the bytes in an InputReader, and
 * parseFields passes each field number to populateBuilderWithField. That method decodes the nested
 * User, SmsSyntax and Version bytes through their own populateBuilderWithField, and build()
 * freezes the result. For output, computeSize adds up the encoded size of every set field and
 * writeFields emits the set fields in field-number order. A nested message's size is computed
 * before its fields are written, because writeMessage records it first. The two Vector fields have
 * no presence flag and are always included.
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
 * Answer to login (services 1, 90 and 3007): either a seed to encrypt the password with, or the
 * logged-in user with the payment flags, top-up syntaxes, server event and version update.
 */
public final class LoginResponse extends AbstractOutputWriter {
	/**
	 * Shared by every InputReader this class creates, both the one over the whole message and each
	 * one over a nested message's bytes.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	/**
	 * The field numbers are the protobuf tags; each is used for sizing, for writing and as a
	 * switch case in populateBuilderWithField, so changing one changes the wire format.
	 */
	private static final int fieldNumberGenSeed = 1;
	private final boolean genSeed;
	/**
	 * Each has-flag is set only by the matching Builder setter; toString, computeSize and
	 * writeFields include a field only when its flag is true, so an unset field is never sent even
	 * though its value reads as false, 0 or null.
	 */
	private final boolean hasGenSeed;
	private static final int fieldNumberSeedCode = 2;
	private final int seedCode;
	private final boolean hasSeedCode;
	private static final int fieldNumberUser = 3;
	private final User user;
	private final boolean hasUser;
	private static final int fieldNumberPayment = 4;
	private final int payment;
	private final boolean hasPayment;
	private static final int fieldNumberHasKM = 5;
	private final boolean hasKM;
	private final boolean hasHasKM;
	private static final int fieldNumberUnreadMsg = 6;
	private final int unreadMsg;
	private final boolean hasUnreadMsg;
	private static final int fieldNumberLstDisableGame = 7;
	/**
	 * Repeated fields carry no has-flag: the Builder starts them as empty Vectors, so they are
	 * never null after build().
	 */
	private final Vector lstDisableGame;
	private static final int fieldNumberSmsNap = 8;
	private final Vector smsNap;
	private static final int fieldNumberEventType = 9;
	private final int eventType;
	private final boolean hasEventType;
	private static final int fieldNumberEventDesc = 10;
	private final String eventDesc;
	private final boolean hasEventDesc;
	private static final int fieldNumberEventUrl = 11;
	private final String eventUrl;
	private final boolean hasEventUrl;
	private static final int fieldNumberVersion = 12;
	private final Version version;
	private final boolean hasVersion;


	/**
	 * This is the only way to get a Builder, since its constructor is private.
	 */
	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Takes the builder's Vector references rather than copies, so elements added to the same
	 * builder after build() also appear in this message.
	 */
	private LoginResponse(Builder builder) {
		this.genSeed = builder.genSeed;
		this.hasGenSeed = builder.hasGenSeed;
		this.seedCode = builder.seedCode;
		this.hasSeedCode = builder.hasSeedCode;
		this.user = builder.user;
		this.hasUser = builder.hasUser;
		this.payment = builder.payment;
		this.hasPayment = builder.hasPayment;
		this.hasKM = builder.hasKM;
		this.hasHasKM = builder.hasHasKM;
		this.unreadMsg = builder.unreadMsg;
		this.hasUnreadMsg = builder.hasUnreadMsg;
		this.lstDisableGame = builder.lstDisableGame;
		this.smsNap = builder.smsNap;
		this.eventType = builder.eventType;
		this.hasEventType = builder.hasEventType;
		this.eventDesc = builder.eventDesc;
		this.hasEventDesc = builder.hasEventDesc;
		this.eventUrl = builder.eventUrl;
		this.hasEventUrl = builder.hasEventUrl;
		this.version = builder.version;
		this.hasVersion = builder.hasVersion;
	}

	//	Readers
	public boolean getGenSeed() {
		// Returns false when genSeed was never set; no has-getter is exposed, so callers cannot
		// tell unset from false, and the same holds for the other scalar readers.
		return genSeed;
	}

	public int getSeedCode() {
		return seedCode;
	}

	public User getUser() {
		return user;
	}

	public int getPayment() {
		return payment;
	}

	public boolean getHasKM() {
		return hasKM;
	}

	public int getUnreadMsg() {
		return unreadMsg;
	}

	public Vector getLstDisableGame() {
		return lstDisableGame;
	}

	public Vector getSmsNap() {
		return smsNap;
	}

	public int getEventType() {
		return eventType;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public String getEventUrl() {
		return eventUrl;
	}

	public Version getVersion() {
		return version;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasGenSeed) { retValue = retValue + "genSeed = " + genSeed + "   "; }
		if (hasSeedCode) { retValue = retValue + "seedCode = " + seedCode + "   "; }
		if (hasUser) { retValue = retValue + "user = " + user + "   "; }
		if (hasPayment) { retValue = retValue + "payment = " + payment + "   "; }
		if (hasHasKM) { retValue = retValue + "hasKM = " + hasKM + "   "; }
		if (hasUnreadMsg) { retValue = retValue + "unreadMsg = " + unreadMsg + "   "; }
		// The lists are printed even when empty, since they have no presence flag.
		retValue = retValue + "lstDisableGame = " + lstDisableGame + "   ";
		retValue = retValue + "smsNap = " + smsNap + "   ";
		if (hasEventType) { retValue = retValue + "eventType = " + eventType + "   "; }
		if (hasEventDesc) { retValue = retValue + "eventDesc = " + eventDesc + "   "; }
		if (hasEventUrl) { retValue = retValue + "eventUrl = " + eventUrl + "   "; }
		if (hasVersion) { retValue = retValue + "version = " + version + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * Sums the encoded size of each set scalar field and adds the messages through
	 * computeNestedMessageSize. The result must equal what writeFields produces, which is the same
	 * contract this class relies on for user and version when it writes them.
	 */
	public int computeSize() {
		int totalSize = 0;
		if (hasGenSeed) { totalSize = totalSize + ComputeSizeUtil.computeBooleanSize(fieldNumberGenSeed, genSeed); }
		if (hasSeedCode) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberSeedCode, seedCode); }
		if (hasPayment) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberPayment, payment); }
		if (hasHasKM) { totalSize = totalSize + ComputeSizeUtil.computeBooleanSize(fieldNumberHasKM, hasKM); }
		if (hasUnreadMsg) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberUnreadMsg, unreadMsg); }
		// The list type code 1 must match the one passed to writeList for this field, or the
		// computed size and the written bytes will differ.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstDisableGame, 1, lstDisableGame);
		if (hasEventType) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberEventType, eventType); }
		if (hasEventDesc) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberEventDesc, eventDesc); }
		if (hasEventUrl) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberEventUrl, eventUrl); }
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	/**
	 * Covers user (3), smsNap (8) and version (12); each singular message adds its tag and length
	 * prefix around its own computeSize.
	 */
	private int computeNestedMessageSize() {
		int totalSize = 0;
		if (hasUser) { totalSize = totalSize + ComputeSizeUtil.computeMessageSize(fieldNumberUser, user.computeSize()); }
		// Type code 8 matches the writeList call for smsNap; its elements are the SmsSyntax
		// messages added by addElementSmsNap.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberSmsNap, 8, smsNap);
		if (hasVersion) { totalSize = totalSize + ComputeSizeUtil.computeMessageSize(fieldNumberVersion, version.computeSize()); }
		return totalSize;
	}

	/**
	 * Emits the set fields in ascending field-number order, 1 through 12.
	 */
	public void writeFields(OutputWriter output) throws IOException {
		if (hasGenSeed) {
			output.writeBoolean(fieldNumberGenSeed, genSeed);
		}
		if (hasSeedCode) {
			output.writeInt(fieldNumberSeedCode, seedCode);
		}
		if (hasUser) {
			// writeMessage takes the nested size before the body, so user.computeSize() must agree
			// with what user.writeFields then writes.
			output.writeMessage(fieldNumberUser, user.computeSize());
			user.writeFields(output);
		}
		if (hasPayment) {
			output.writeInt(fieldNumberPayment, payment);
		}
		if (hasHasKM) {
			output.writeBoolean(fieldNumberHasKM, hasKM);
		}
		if (hasUnreadMsg) {
			output.writeInt(fieldNumberUnreadMsg, unreadMsg);
		}
		// Both lists go to writeList whether or not they hold elements.
		output.writeList(fieldNumberLstDisableGame, 1, lstDisableGame);
		output.writeList(fieldNumberSmsNap, 8, smsNap);
		if (hasEventType) {
			output.writeInt(fieldNumberEventType, eventType);
		}
		if (hasEventDesc) {
			output.writeString(fieldNumberEventDesc, eventDesc);
		}
		if (hasEventUrl) {
			output.writeString(fieldNumberEventUrl, eventUrl);
		}
		if (hasVersion) {
			output.writeMessage(fieldNumberVersion, version.computeSize());
			version.writeFields(output);
		}
	}

	/**
	 * Reads fields until getNextFieldNumber returns 0 or less. A scalar field seen twice keeps its
	 * last value because the setters overwrite, while list fields append.
	 */
	static LoginResponse parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		LoginResponse container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	/**
	 * Returns true when fieldNr is one of the twelve fields here and its content has been
	 * consumed; false leaves the content unread so parseFields can skip it.
	 */
	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberGenSeed:
			builder.setGenSeed(input.readBoolean(fieldNr));
			break;
			case fieldNumberSeedCode:
			builder.setSeedCode(input.readInt(fieldNr));
			break;
			case fieldNumberUser:
			// Each element of vc holds the raw bytes of one embedded message, and each is decoded
			// with a fresh InputReader over those bytes.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				User.Builder builderUser = User.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldUser;
				// Each pass reads the next field number and hands it over; this repeats until
				// User.populateBuilderWithField returns false for the number just read.
				do {
					nestedFieldUser = getNextFieldNumber(innerInputReader);
				} while (User.populateBuilderWithField(innerInputReader, builderUser, nestedFieldUser));
				// user is singular, so when vc holds several messages each build replaces the
				// previous one and the last one wins.
				builder.setUser(builderUser.build());
			}
			break;
			case fieldNumberPayment:
			builder.setPayment(input.readInt(fieldNr));
			break;
			case fieldNumberHasKM:
			builder.setHasKM(input.readBoolean(fieldNr));
			break;
			case fieldNumberUnreadMsg:
			builder.setUnreadMsg(input.readInt(fieldNr));
			break;
			case fieldNumberLstDisableGame:
			// Each occurrence of field 7 appends one string, so the order on the wire is kept.
			builder.addElementLstDisableGame(input.readString(fieldNr));
			break;
			case fieldNumberSmsNap:
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				SmsSyntax.Builder builderSmsNap = SmsSyntax.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldSmsNap;
				do {
					nestedFieldSmsNap = getNextFieldNumber(innerInputReader);
				} while (SmsSyntax.populateBuilderWithField(innerInputReader, builderSmsNap, nestedFieldSmsNap));
				// Unlike user and version, every decoded SmsSyntax is appended instead of
				// replacing the one before.
				builder.addElementSmsNap(builderSmsNap.build());
			}
			break;
			case fieldNumberEventType:
			builder.setEventType(input.readInt(fieldNr));
			break;
			case fieldNumberEventDesc:
			builder.setEventDesc(input.readString(fieldNr));
			break;
			case fieldNumberEventUrl:
			builder.setEventUrl(input.readString(fieldNr));
			break;
			case fieldNumberVersion:
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				Version.Builder builderVersion = Version.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldVersion;
				do {
					nestedFieldVersion = getNextFieldNumber(innerInputReader);
				} while (Version.populateBuilderWithField(innerInputReader, builderVersion, nestedFieldVersion));
				// As with user, only the last Version in vc is kept.
				builder.setVersion(builderVersion.build());
			}
			break;
			default:
			// This tells parseFields to skip the content of this field.
			found = false;
		}

		return found;
	}

	/**
	 * Collects values and presence flags, either during parsing or by hand; each setter marks its
	 * field present and returns the builder for chaining.
	 */
	public static class Builder {
		private boolean genSeed;
		private boolean hasGenSeed = false;
		private int seedCode;
		private boolean hasSeedCode = false;
		private User user;
		private boolean hasUser = false;
		private int payment;
		private boolean hasPayment = false;
		private boolean hasKM;
		private boolean hasHasKM = false;
		private int unreadMsg;
		private boolean hasUnreadMsg = false;
		/**
		 * Both start empty, so a message built without any addElement calls still has non-null,
		 * empty lists.
		 */
		private Vector lstDisableGame = new Vector();
		private Vector smsNap = new Vector();
		private int eventType;
		private boolean hasEventType = false;
		private String eventDesc;
		private boolean hasEventDesc = false;
		private String eventUrl;
		private boolean hasEventUrl = false;
		private Version version;
		private boolean hasVersion = false;


		private Builder(){}

		public Builder setGenSeed(boolean genSeed) {
			this.genSeed = genSeed;
			this.hasGenSeed = true;
			return this;
		}

		public Builder setSeedCode(int seedCode) {
			this.seedCode = seedCode;
			this.hasSeedCode = true;
			return this;
		}

		public Builder setUser(User user) {
			this.user = user;
			this.hasUser = true;
			return this;
		}

		public Builder setPayment(int payment) {
			this.payment = payment;
			this.hasPayment = true;
			return this;
		}

		public Builder setHasKM(boolean hasKM) {
			this.hasKM = hasKM;
			this.hasHasKM = true;
			return this;
		}

		public Builder setUnreadMsg(int unreadMsg) {
			this.unreadMsg = unreadMsg;
			this.hasUnreadMsg = true;
			return this;
		}

		public Builder addElementLstDisableGame(String element) {
			lstDisableGame.addElement(element);
			return this;
		}

		public Builder addElementSmsNap(SmsSyntax element) {
			smsNap.addElement(element);
			return this;
		}

		public Builder setEventType(int eventType) {
			this.eventType = eventType;
			this.hasEventType = true;
			return this;
		}

		public Builder setEventDesc(String eventDesc) {
			this.eventDesc = eventDesc;
			this.hasEventDesc = true;
			return this;
		}

		public Builder setEventUrl(String eventUrl) {
			this.eventUrl = eventUrl;
			this.hasEventUrl = true;
			return this;
		}

		public Builder setVersion(Version version) {
			this.version = version;
			this.hasVersion = true;
			return this;
		}



		/**
		 * Can be called more than once; every result shares this builder's Vectors.
		 */
		public LoginResponse build() {
			return new LoginResponse(this);
		}
	}

	/**
	 * Entry point for decoding a whole LoginResponse; fields absent from data keep their defaults,
	 * with has-flags false.
	 */
	public static LoginResponse parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
