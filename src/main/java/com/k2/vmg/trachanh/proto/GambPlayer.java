/*
 * Describes one player as protobuf fields 1 to 22, encoded and decoded with the javame protobuf
 * library. Each scalar field, int or string, pairs a value with a has-flag that only the Builder's
 * setters raise; the five list fields are Vectors of Integer with no flag. A Builder gathers the
 * values, build passes them to the immutable message, and computeSize and writeFields then walk
 * the fields in number order, skipping unflagged scalars. parseFrom and parseFields read fields
 * one at a time, populateBuilderWithField routes each known number to its setter or list append,
 * and unknown numbers are skipped.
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
 * One player at a table, as a join answer (service 51) lists them.
 */
public final class GambPlayer extends AbstractOutputWriter {
	/**
	 * Shared by every parseFrom call of this class and passed to the InputReader that parseFrom
	 * creates.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	/**
	 * Each fieldNumber constant is the wire tag for its field and is read by computeSize,
	 * writeFields and populateBuilderWithField alike, so changing one changes encoding and
	 * decoding together but breaks agreement with any encoder still using the old number.
	 */
	private static final int fieldNumberUsername = 1;
	private final String username;
	/**
	 * Every has-flag stays false until the Builder's matching setter runs; while it is false, the
	 * field is left out of computeSize, writeFields and toString, and its getter returns the
	 * default 0 or null.
	 */
	private final boolean hasUsername;
	private static final int fieldNumberId = 2;
	private final int id;
	private final boolean hasId;
	private static final int fieldNumberSeatPosition = 3;
	private final int seatPosition;
	private final boolean hasSeatPosition;
	private static final int fieldNumberIsHost = 4;
	/**
	 * isHost, isReady, isPlaying, quiter and isUpBo are held and sent as plain ints; this class
	 * makes no range or value check on them.
	 */
	private final int isHost;
	private final boolean hasIsHost;
	private static final int fieldNumberIsReady = 5;
	private final int isReady;
	private final boolean hasIsReady;
	private static final int fieldNumberIsPlaying = 6;
	private final int isPlaying;
	private final boolean hasIsPlaying;
	private static final int fieldNumberBalance = 7;
	private final int balance;
	private final boolean hasBalance;
	private static final int fieldNumberGender = 8;
	private final int gender;
	private final boolean hasGender;
	private static final int fieldNumberLstAvatarId = 9;
	/**
	 * List fields hold Integer elements added one at a time through the Builder; because they have
	 * no has-flag, they are sized, written and printed in every case.
	 */
	private final Vector lstAvatarId;
	private static final int fieldNumberBlind = 10;
	private final int blind;
	private final boolean hasBlind;
	private static final int fieldNumberImgAvatar = 11;
	private final String imgAvatar;
	private final boolean hasImgAvatar;
	private static final int fieldNumberScreenName = 12;
	private final String screenName;
	private final boolean hasScreenName;
	private static final int fieldNumberQuiter = 13;
	private final int quiter;
	private final boolean hasQuiter;
	private static final int fieldNumberDesc = 14;
	private final String desc;
	private final boolean hasDesc;
	private static final int fieldNumberIsUpBo = 15;
	private final int isUpBo;
	private final boolean hasIsUpBo;
	private static final int fieldNumberBacayLstShowCard = 16;
	/**
	 * The four card lists, fields 16 to 19, follow the same rules as lstAvatarId and keep their
	 * elements in the order they were added or parsed.
	 */
	private final Vector bacayLstShowCard;
	private static final int fieldNumberPhomLstPlayCard = 17;
	private final Vector phomLstPlayCard;
	private static final int fieldNumberPhomLstStealCard = 18;
	private final Vector phomLstStealCard;
	private static final int fieldNumberPhomLstShowCard = 19;
	private final Vector phomLstShowCard;
	private static final int fieldNumberTlNumCardLeft = 20;
	private final int tlNumCardLeft;
	private final boolean hasTlNumCardLeft;
	private static final int fieldNumberOlpCurrentAnswer = 21;
	private final int olpCurrentAnswer;
	private final boolean hasOlpCurrentAnswer;
	private static final int fieldNumberOlpPoint = 22;
	private final int olpPoint;
	private final boolean hasOlpPoint;


	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Copies each value and flag from the Builder; the five Vectors are taken by reference, so the
	 * Builder and the message share them.
	 */
	private GambPlayer(Builder builder) {
		this.username = builder.username;
		this.hasUsername = builder.hasUsername;
		this.id = builder.id;
		this.hasId = builder.hasId;
		this.seatPosition = builder.seatPosition;
		this.hasSeatPosition = builder.hasSeatPosition;
		// Scalars are copied by value, so later setter calls on the same Builder leave this
		// message unchanged.
		this.isHost = builder.isHost;
		this.hasIsHost = builder.hasIsHost;
		this.isReady = builder.isReady;
		this.hasIsReady = builder.hasIsReady;
		this.isPlaying = builder.isPlaying;
		this.hasIsPlaying = builder.hasIsPlaying;
		this.balance = builder.balance;
		this.hasBalance = builder.hasBalance;
		this.gender = builder.gender;
		this.hasGender = builder.hasGender;
		this.lstAvatarId = builder.lstAvatarId;
		this.blind = builder.blind;
		this.hasBlind = builder.hasBlind;
		this.imgAvatar = builder.imgAvatar;
		this.hasImgAvatar = builder.hasImgAvatar;
		this.screenName = builder.screenName;
		this.hasScreenName = builder.hasScreenName;
		this.quiter = builder.quiter;
		this.hasQuiter = builder.hasQuiter;
		this.desc = builder.desc;
		this.hasDesc = builder.hasDesc;
		this.isUpBo = builder.isUpBo;
		this.hasIsUpBo = builder.hasIsUpBo;
		this.bacayLstShowCard = builder.bacayLstShowCard;
		this.phomLstPlayCard = builder.phomLstPlayCard;
		this.phomLstStealCard = builder.phomLstStealCard;
		this.phomLstShowCard = builder.phomLstShowCard;
		this.tlNumCardLeft = builder.tlNumCardLeft;
		this.hasTlNumCardLeft = builder.hasTlNumCardLeft;
		this.olpCurrentAnswer = builder.olpCurrentAnswer;
		this.hasOlpCurrentAnswer = builder.hasOlpCurrentAnswer;
		this.olpPoint = builder.olpPoint;
		this.hasOlpPoint = builder.hasOlpPoint;
	}

	//	Readers
	public String getUsername() {
		return username;
	}

	public int getId() {
		return id;
	}

	public int getSeatPosition() {
		return seatPosition;
	}

	public int getIsHost() {
		return isHost;
	}

	public int getIsReady() {
		return isReady;
	}

	public int getIsPlaying() {
		return isPlaying;
	}

	public int getBalance() {
		return balance;
	}

	public int getGender() {
		return gender;
	}

	/**
	 * Returns the message's own Vector, not a copy: a caller that adds or removes elements changes
	 * what this message later sizes and writes.
	 */
	public Vector getLstAvatarId() {
		return lstAvatarId;
	}

	public int getBlind() {
		return blind;
	}

	public String getImgAvatar() {
		return imgAvatar;
	}

	public String getScreenName() {
		return screenName;
	}

	public int getQuiter() {
		return quiter;
	}

	public String getDesc() {
		return desc;
	}

	public int getIsUpBo() {
		return isUpBo;
	}

	/**
	 * Same sharing as getLstAvatarId; this getter and the other three card-list getters hand out
	 * the stored Vector.
	 */
	public Vector getBacayLstShowCard() {
		return bacayLstShowCard;
	}

	public Vector getPhomLstPlayCard() {
		return phomLstPlayCard;
	}

	public Vector getPhomLstStealCard() {
		return phomLstStealCard;
	}

	public Vector getPhomLstShowCard() {
		return phomLstShowCard;
	}

	public int getTlNumCardLeft() {
		return tlNumCardLeft;
	}

	public int getOlpCurrentAnswer() {
		return olpCurrentAnswer;
	}

	public int getOlpPoint() {
		return olpPoint;
	}



	//	Other methods
	public String toString() {
		// For a player with only username u1 and id 3 set, the output is the full class name
		// followed by (username = u1   id = 3   lstAvatarId = []   bacayLstShowCard = []   and the
		// other empty lists, then ).
		String retValue = "";
		retValue = retValue + this.getClass().getName() + "(";
		if (hasUsername) { retValue = retValue + "username = " + username + "   "; }
		if (hasId) { retValue = retValue + "id = " + id + "   "; }
		if (hasSeatPosition) { retValue = retValue + "seatPosition = " + seatPosition + "   "; }
		if (hasIsHost) { retValue = retValue + "isHost = " + isHost + "   "; }
		if (hasIsReady) { retValue = retValue + "isReady = " + isReady + "   "; }
		if (hasIsPlaying) { retValue = retValue + "isPlaying = " + isPlaying + "   "; }
		if (hasBalance) { retValue = retValue + "balance = " + balance + "   "; }
		if (hasGender) { retValue = retValue + "gender = " + gender + "   "; }
		// Lists are printed even when empty, as [] through Vector.toString, while unset scalars
		// are left out.
		retValue = retValue + "lstAvatarId = " + lstAvatarId + "   ";
		if (hasBlind) { retValue = retValue + "blind = " + blind + "   "; }
		if (hasImgAvatar) { retValue = retValue + "imgAvatar = " + imgAvatar + "   "; }
		if (hasScreenName) { retValue = retValue + "screenName = " + screenName + "   "; }
		if (hasQuiter) { retValue = retValue + "quiter = " + quiter + "   "; }
		if (hasDesc) { retValue = retValue + "desc = " + desc + "   "; }
		if (hasIsUpBo) { retValue = retValue + "isUpBo = " + isUpBo + "   "; }
		retValue = retValue + "bacayLstShowCard = " + bacayLstShowCard + "   ";
		retValue = retValue + "phomLstPlayCard = " + phomLstPlayCard + "   ";
		retValue = retValue + "phomLstStealCard = " + phomLstStealCard + "   ";
		retValue = retValue + "phomLstShowCard = " + phomLstShowCard + "   ";
		if (hasTlNumCardLeft) { retValue = retValue + "tlNumCardLeft = " + tlNumCardLeft + "   "; }
		if (hasOlpCurrentAnswer) { retValue = retValue + "olpCurrentAnswer = " + olpCurrentAnswer + "   "; }
		if (hasOlpPoint) { retValue = retValue + "olpPoint = " + olpPoint + "   "; }
		retValue = retValue + ")";
		return retValue;
	}

	/**
	 * Each line mirrors the matching write in writeFields, with the same has-flag guard, so the
	 * total equals the bytes writeFields produces; a new field must be added to both methods.
	 */
	public int computeSize() {
		int totalSize = 0;
		if (hasUsername) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberUsername, username); }
		if (hasId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberId, id); }
		if (hasSeatPosition) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberSeatPosition, seatPosition); }
		if (hasIsHost) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberIsHost, isHost); }
		if (hasIsReady) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberIsReady, isReady); }
		if (hasIsPlaying) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberIsPlaying, isPlaying); }
		if (hasBalance) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberBalance, balance); }
		if (hasGender) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberGender, gender); }
		// The type code 2 here matches the writeList call for this list; each of the five int
		// lists uses that same code in both methods.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberLstAvatarId, 2, lstAvatarId);
		if (hasBlind) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberBlind, blind); }
		if (hasImgAvatar) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberImgAvatar, imgAvatar); }
		if (hasScreenName) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberScreenName, screenName); }
		if (hasQuiter) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberQuiter, quiter); }
		if (hasDesc) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberDesc, desc); }
		if (hasIsUpBo) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberIsUpBo, isUpBo); }
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberBacayLstShowCard, 2, bacayLstShowCard);
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberPhomLstPlayCard, 2, phomLstPlayCard);
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberPhomLstStealCard, 2, phomLstStealCard);
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberPhomLstShowCard, 2, phomLstShowCard);
		if (hasTlNumCardLeft) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberTlNumCardLeft, tlNumCardLeft); }
		if (hasOlpCurrentAnswer) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberOlpCurrentAnswer, olpCurrentAnswer); }
		if (hasOlpPoint) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberOlpPoint, olpPoint); }
		// No field here is a message, so this adds zero.
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		return totalSize;
	}

	/**
	 * Fields go out in ascending field-number order, 1 to 22, with each scalar written only when
	 * its has-flag is set.
	 */
	public void writeFields(OutputWriter output) throws IOException {
		if (hasUsername) {
			output.writeString(fieldNumberUsername, username);
		}
		if (hasId) {
			output.writeInt(fieldNumberId, id);
		}
		if (hasSeatPosition) {
			output.writeInt(fieldNumberSeatPosition, seatPosition);
		}
		if (hasIsHost) {
			output.writeInt(fieldNumberIsHost, isHost);
		}
		if (hasIsReady) {
			output.writeInt(fieldNumberIsReady, isReady);
		}
		if (hasIsPlaying) {
			output.writeInt(fieldNumberIsPlaying, isPlaying);
		}
		if (hasBalance) {
			output.writeInt(fieldNumberBalance, balance);
		}
		if (hasGender) {
			output.writeInt(fieldNumberGender, gender);
		}
		// List fields are passed to writeList without any flag check, with the type code matching
		// computeSize.
		output.writeList(fieldNumberLstAvatarId, 2, lstAvatarId);
		// Scalars after the list resume the has-flag checks, for fields 10 to 15.
		if (hasBlind) {
			output.writeInt(fieldNumberBlind, blind);
		}
		if (hasImgAvatar) {
			output.writeString(fieldNumberImgAvatar, imgAvatar);
		}
		if (hasScreenName) {
			output.writeString(fieldNumberScreenName, screenName);
		}
		if (hasQuiter) {
			output.writeInt(fieldNumberQuiter, quiter);
		}
		if (hasDesc) {
			output.writeString(fieldNumberDesc, desc);
		}
		if (hasIsUpBo) {
			output.writeInt(fieldNumberIsUpBo, isUpBo);
		}
		// The four card lists, fields 16 to 19, are written back to back with the same type code
		// 2.
		output.writeList(fieldNumberBacayLstShowCard, 2, bacayLstShowCard);
		output.writeList(fieldNumberPhomLstPlayCard, 2, phomLstPlayCard);
		output.writeList(fieldNumberPhomLstStealCard, 2, phomLstStealCard);
		output.writeList(fieldNumberPhomLstShowCard, 2, phomLstShowCard);
		if (hasTlNumCardLeft) {
			output.writeInt(fieldNumberTlNumCardLeft, tlNumCardLeft);
		}
		if (hasOlpCurrentAnswer) {
			output.writeInt(fieldNumberOlpCurrentAnswer, olpCurrentAnswer);
		}
		if (hasOlpPoint) {
			output.writeInt(fieldNumberOlpPoint, olpPoint);
		}
	}

	/**
	 * Drains the reader into one Builder: each pass takes one field number, hands it to
	 * populateBuilderWithField and skips the content if that returns false; a number of zero or
	 * below ends the loop.
	 */
	static GambPlayer parseFields(InputReader input) throws IOException {
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			// Reading the skipped field's content keeps the reader aligned on the next tag;
			// without it, those bytes would be read as a field number.
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		GambPlayer container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	/**
	 * Returns true when fieldNr names a known field and its value was read into the builder, and
	 * false otherwise so that the caller skips the content.
	 */
	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		boolean found = true;

		switch (fieldNr) {
			// Scalar cases call a setter, so a repeated field keeps its last value: id 3 then id 8
			// leaves 8.
			case fieldNumberUsername:
			builder.setUsername(input.readString(fieldNr));
			break;
			case fieldNumberId:
			builder.setId(input.readInt(fieldNr));
			break;
			case fieldNumberSeatPosition:
			builder.setSeatPosition(input.readInt(fieldNr));
			break;
			case fieldNumberIsHost:
			builder.setIsHost(input.readInt(fieldNr));
			break;
			case fieldNumberIsReady:
			builder.setIsReady(input.readInt(fieldNr));
			break;
			case fieldNumberIsPlaying:
			builder.setIsPlaying(input.readInt(fieldNr));
			break;
			case fieldNumberBalance:
			builder.setBalance(input.readInt(fieldNr));
			break;
			case fieldNumberGender:
			builder.setGender(input.readInt(fieldNr));
			break;
			// List cases append instead, so fields 9=4 then 9=6 give lstAvatarId [4, 6]; the same
			// holds for fields 16 to 19.
			case fieldNumberLstAvatarId:
			builder.addElementLstAvatarId(input.readInt(fieldNr));
			break;
			case fieldNumberBlind:
			builder.setBlind(input.readInt(fieldNr));
			break;
			case fieldNumberImgAvatar:
			builder.setImgAvatar(input.readString(fieldNr));
			break;
			case fieldNumberScreenName:
			builder.setScreenName(input.readString(fieldNr));
			break;
			case fieldNumberQuiter:
			builder.setQuiter(input.readInt(fieldNr));
			break;
			case fieldNumberDesc:
			builder.setDesc(input.readString(fieldNr));
			break;
			case fieldNumberIsUpBo:
			builder.setIsUpBo(input.readInt(fieldNr));
			break;
			case fieldNumberBacayLstShowCard:
			builder.addElementBacayLstShowCard(input.readInt(fieldNr));
			break;
			case fieldNumberPhomLstPlayCard:
			builder.addElementPhomLstPlayCard(input.readInt(fieldNr));
			break;
			case fieldNumberPhomLstStealCard:
			builder.addElementPhomLstStealCard(input.readInt(fieldNr));
			break;
			case fieldNumberPhomLstShowCard:
			builder.addElementPhomLstShowCard(input.readInt(fieldNr));
			break;
			case fieldNumberTlNumCardLeft:
			builder.setTlNumCardLeft(input.readInt(fieldNr));
			break;
			case fieldNumberOlpCurrentAnswer:
			builder.setOlpCurrentAnswer(input.readInt(fieldNr));
			break;
			case fieldNumberOlpPoint:
			builder.setOlpPoint(input.readInt(fieldNr));
			break;
			// Any number outside 1 to 22 reaches this branch.
			default:
			found = false;
		}

		return found;
	}

	/**
	 * Mutable holder filled by setters and list appends before build; one Builder may be built
	 * more than once, and every message it builds shares its Vectors.
	 */
	public static class Builder {
		private String username;
		private boolean hasUsername = false;
		private int id;
		private boolean hasId = false;
		private int seatPosition;
		private boolean hasSeatPosition = false;
		private int isHost;
		private boolean hasIsHost = false;
		private int isReady;
		private boolean hasIsReady = false;
		private int isPlaying;
		private boolean hasIsPlaying = false;
		private int balance;
		private boolean hasBalance = false;
		private int gender;
		private boolean hasGender = false;
		/**
		 * Each Builder starts with its own empty Vector and has no method that swaps it out, so
		 * two Builders never share a list.
		 */
		private Vector lstAvatarId = new Vector();
		private int blind;
		private boolean hasBlind = false;
		private String imgAvatar;
		private boolean hasImgAvatar = false;
		private String screenName;
		private boolean hasScreenName = false;
		private int quiter;
		private boolean hasQuiter = false;
		private String desc;
		private boolean hasDesc = false;
		private int isUpBo;
		private boolean hasIsUpBo = false;
		private Vector bacayLstShowCard = new Vector();
		private Vector phomLstPlayCard = new Vector();
		private Vector phomLstStealCard = new Vector();
		private Vector phomLstShowCard = new Vector();
		private int tlNumCardLeft;
		private boolean hasTlNumCardLeft = false;
		private int olpCurrentAnswer;
		private boolean hasOlpCurrentAnswer = false;
		private int olpPoint;
		private boolean hasOlpPoint = false;


		private Builder(){}

		/**
		 * Each setter stores the value, raises its has-flag and returns the Builder for chaining;
		 * calling it again replaces the value, and no setter clears a flag.
		 */
		public Builder setUsername(String username) {
			this.username = username;
			this.hasUsername = true;
			return this;
		}

		public Builder setId(int id) {
			this.id = id;
			this.hasId = true;
			return this;
		}

		public Builder setSeatPosition(int seatPosition) {
			this.seatPosition = seatPosition;
			this.hasSeatPosition = true;
			return this;
		}

		public Builder setIsHost(int isHost) {
			this.isHost = isHost;
			this.hasIsHost = true;
			return this;
		}

		public Builder setIsReady(int isReady) {
			this.isReady = isReady;
			this.hasIsReady = true;
			return this;
		}

		public Builder setIsPlaying(int isPlaying) {
			this.isPlaying = isPlaying;
			this.hasIsPlaying = true;
			return this;
		}

		public Builder setBalance(int balance) {
			this.balance = balance;
			this.hasBalance = true;
			return this;
		}

		public Builder setGender(int gender) {
			this.gender = gender;
			this.hasGender = true;
			return this;
		}

		/**
		 * Boxes the int into an Integer, since Vector holds only objects; no setter replaces the
		 * whole list.
		 */
		public Builder addElementLstAvatarId(int element) {
			lstAvatarId.addElement(new Integer(element));
			return this;
		}

		public Builder setBlind(int blind) {
			this.blind = blind;
			this.hasBlind = true;
			return this;
		}

		public Builder setImgAvatar(String imgAvatar) {
			this.imgAvatar = imgAvatar;
			this.hasImgAvatar = true;
			return this;
		}

		public Builder setScreenName(String screenName) {
			this.screenName = screenName;
			this.hasScreenName = true;
			return this;
		}

		public Builder setQuiter(int quiter) {
			this.quiter = quiter;
			this.hasQuiter = true;
			return this;
		}

		public Builder setDesc(String desc) {
			this.desc = desc;
			this.hasDesc = true;
			return this;
		}

		public Builder setIsUpBo(int isUpBo) {
			this.isUpBo = isUpBo;
			this.hasIsUpBo = true;
			return this;
		}

		/**
		 * Appends one card value; the order of calls is the order in which the list is written.
		 */
		public Builder addElementBacayLstShowCard(int element) {
			bacayLstShowCard.addElement(new Integer(element));
			return this;
		}

		public Builder addElementPhomLstPlayCard(int element) {
			phomLstPlayCard.addElement(new Integer(element));
			return this;
		}

		public Builder addElementPhomLstStealCard(int element) {
			phomLstStealCard.addElement(new Integer(element));
			return this;
		}

		public Builder addElementPhomLstShowCard(int element) {
			phomLstShowCard.addElement(new Integer(element));
			return this;
		}

		public Builder setTlNumCardLeft(int tlNumCardLeft) {
			this.tlNumCardLeft = tlNumCardLeft;
			this.hasTlNumCardLeft = true;
			return this;
		}

		public Builder setOlpCurrentAnswer(int olpCurrentAnswer) {
			this.olpCurrentAnswer = olpCurrentAnswer;
			this.hasOlpCurrentAnswer = true;
			return this;
		}

		public Builder setOlpPoint(int olpPoint) {
			this.olpPoint = olpPoint;
			this.hasOlpPoint = true;
			return this;
		}



		/**
		 * Builds from the current state; later changes to scalar fields do not reach the message,
		 * but later list appends do.
		 */
		public GambPlayer build() {
			return new GambPlayer(this);
		}
	}

	/**
	 * Decodes a whole byte array, parsing until the reader gives a field number of zero or below.
	 */
	public static GambPlayer parseFrom(byte[] data) throws IOException {
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
