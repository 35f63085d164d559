/*
 * Carries a player record of 27 optional scalar fields (10 ints and 17 strings) plus a repeated
 * list of ExperienceInfo messages at tag 28, encoded with the javame protobuf library. Builder
 * setters store a value and raise its has flag, and build copies values and flags into final
 * fields. computeSize and writeFields emit only flagged scalars in tag order, then the list.
 * parseFrom walks tags through populateBuilderWithField, skipping unknown ones and decoding each
 * nested ExperienceInfo with a reader of its own. The field number constants are the wire contract
 * with whatever peer encodes or decodes this message.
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
 * A player's account and profile, as the login, friend, top and user-info answers carry it.
 */
public final class User extends AbstractOutputWriter {
	/**
	 * A single shared handler instance is given both to the top-level reader in parseFrom and to
	 * every nested reader made for exp entries.
	 */
	private static UnknownTagHandler unknownTagHandler = DefaultUnknownTagHandlerImpl.newInstance();
	/**
	 * Each constant is the tag written to and matched against the wire. Renumbering one means data
	 * encoded under the old number is no longer recognised and is skipped as unknown.
	 */
	private static final int fieldNumberUsername = 1;
	private final String username;
	/**
	 * Each has flag belongs to the value declared just before it and is the only record that the
	 * value was set. No public method exposes the flags, so callers see 0 or null for an absent
	 * field and cannot tell it apart from a sent 0.
	 */
	private final boolean hasUsername;
	private static final int fieldNumberBalance = 2;
	private final int balance;
	private final boolean hasBalance;
	private static final int fieldNumberGender = 3;
	private final int gender;
	private final boolean hasGender;
	private static final int fieldNumberImgAvatar = 4;
	private final String imgAvatar;
	private final boolean hasImgAvatar;
	private static final int fieldNumberScreenName = 5;
	private final String screenName;
	private final boolean hasScreenName;
	private static final int fieldNumberUserStatus = 6;
	private final String userStatus;
	private final boolean hasUserStatus;
	private static final int fieldNumberSession = 7;
	private final String session;
	private final boolean hasSession;
	private static final int fieldNumberGod = 8;
	private final int god;
	private final boolean hasGod;
	private static final int fieldNumberLevel = 9;
	private final int level;
	private final boolean hasLevel;
	private static final int fieldNumberWinMatch = 10;
	private final int winMatch;
	private final boolean hasWinMatch;
	private static final int fieldNumberLooseMatch = 11;
	private final int looseMatch;
	private final boolean hasLooseMatch;
	private static final int fieldNumberExperience = 12;
	/**
	 * This string at tag 12 is unrelated in code to the exp list at tag 28; the two are sized,
	 * written and read separately.
	 */
	private final String experience;
	private final boolean hasExperience;
	private static final int fieldNumberOnline = 13;
	private final int online;
	private final boolean hasOnline;
	private static final int fieldNumberStatus = 14;
	private final int status;
	private final boolean hasStatus;
	private static final int fieldNumberTableId = 15;
	private final int tableId;
	private final boolean hasTableId;
	private static final int fieldNumberTableName = 16;
	private final String tableName;
	private final boolean hasTableName;
	private static final int fieldNumberRoomId = 17;
	private final int roomId;
	private final boolean hasRoomId;
	private static final int fieldNumberRoomName = 18;
	private final String roomName;
	private final boolean hasRoomName;
	private static final int fieldNumberGameName = 19;
	private final String gameName;
	private final boolean hasGameName;
	private static final int fieldNumberName = 20;
	private final String name;
	private final boolean hasName;
	private static final int fieldNumberBirthday = 21;
	private final String birthday;
	private final boolean hasBirthday;
	private static final int fieldNumberMobile = 22;
	private final String mobile;
	private final boolean hasMobile;
	private static final int fieldNumberAddress = 23;
	private final String address;
	private final boolean hasAddress;
	private static final int fieldNumberRelationship = 24;
	private final String relationship;
	private final boolean hasRelationship;
	private static final int fieldNumberAddtionInfor = 25;
	private final String addtionInfor;
	private final boolean hasAddtionInfor;
	private static final int fieldNumberGuildIcon = 26;
	private final String guildIcon;
	private final boolean hasGuildIcon;
	private static final int fieldNumberGuildName = 27;
	private final String guildName;
	private final boolean hasGuildName;
	private static final int fieldNumberExp = 28;
	/**
	 * This field has no has flag. It always holds a Vector, possibly empty, and is printed, sized
	 * and written on every call.
	 */
	private final Vector exp;


	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * Every value and flag is copied as is, so a flag is true here exactly when the matching
	 * setter ran on the builder. exp is the builder's Vector itself, not a copy.
	 */
	private User(Builder builder) {
		this.username = builder.username;
		this.hasUsername = builder.hasUsername;
		this.balance = builder.balance;
		this.hasBalance = builder.hasBalance;
		this.gender = builder.gender;
		this.hasGender = builder.hasGender;
		this.imgAvatar = builder.imgAvatar;
		this.hasImgAvatar = builder.hasImgAvatar;
		this.screenName = builder.screenName;
		this.hasScreenName = builder.hasScreenName;
		this.userStatus = builder.userStatus;
		this.hasUserStatus = builder.hasUserStatus;
		this.session = builder.session;
		this.hasSession = builder.hasSession;
		this.god = builder.god;
		this.hasGod = builder.hasGod;
		this.level = builder.level;
		this.hasLevel = builder.hasLevel;
		this.winMatch = builder.winMatch;
		this.hasWinMatch = builder.hasWinMatch;
		this.looseMatch = builder.looseMatch;
		this.hasLooseMatch = builder.hasLooseMatch;
		this.experience = builder.experience;
		this.hasExperience = builder.hasExperience;
		this.online = builder.online;
		this.hasOnline = builder.hasOnline;
		this.status = builder.status;
		this.hasStatus = builder.hasStatus;
		this.tableId = builder.tableId;
		this.hasTableId = builder.hasTableId;
		this.tableName = builder.tableName;
		this.hasTableName = builder.hasTableName;
		this.roomId = builder.roomId;
		this.hasRoomId = builder.hasRoomId;
		this.roomName = builder.roomName;
		this.hasRoomName = builder.hasRoomName;
		this.gameName = builder.gameName;
		this.hasGameName = builder.hasGameName;
		this.name = builder.name;
		this.hasName = builder.hasName;
		this.birthday = builder.birthday;
		this.hasBirthday = builder.hasBirthday;
		this.mobile = builder.mobile;
		this.hasMobile = builder.hasMobile;
		this.address = builder.address;
		this.hasAddress = builder.hasAddress;
		this.relationship = builder.relationship;
		this.hasRelationship = builder.hasRelationship;
		this.addtionInfor = builder.addtionInfor;
		this.hasAddtionInfor = builder.hasAddtionInfor;
		this.guildIcon = builder.guildIcon;
		this.hasGuildIcon = builder.hasGuildIcon;
		this.guildName = builder.guildName;
		this.hasGuildName = builder.hasGuildName;
		this.exp = builder.exp;
	}

	//	Readers
	public String getUsername() {
		// Returns null when username was absent from the parsed bytes or never set on the builder.
		return username;
	}

	public int getBalance() {
		// Returns 0 when balance is unset, the same value as a balance explicitly sent as 0. Every
		// int getter here behaves the same way.
		return balance;
	}

	public int getGender() {
		return gender;
	}

	public String getImgAvatar() {
		return imgAvatar;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public String getSession() {
		return session;
	}

	public int getGod() {
		return god;
	}

	public int getLevel() {
		return level;
	}

	public int getWinMatch() {
		return winMatch;
	}

	public int getLooseMatch() {
		return looseMatch;
	}

	public String getExperience() {
		// Returns the tag 12 string. The ExperienceInfo entries are reached through getExp
		// instead.
		return experience;
	}

	public int getOnline() {
		return online;
	}

	public int getStatus() {
		return status;
	}

	public int getTableId() {
		return tableId;
	}

	public String getTableName() {
		return tableName;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getGameName() {
		return gameName;
	}

	public String getName() {
		return name;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getRelationship() {
		return relationship;
	}

	public String getAddtionInfor() {
		return addtionInfor;
	}

	public String getGuildIcon() {
		return guildIcon;
	}

	public String getGuildName() {
		return guildName;
	}

	public Vector getExp() {
		// Returns the live Vector of ExperienceInfo. Entries added or removed through it change
		// what toString, computeSize and writeFields of this User produce.
		return exp;
	}



	//	Other methods
	public String toString() {
		String retValue = "";
		// Output begins with the full class name and an opening parenthesis. Each set field then
		// adds name = value followed by three spaces, and unset fields are left out rather than
		// printed as null or 0.
		retValue = retValue + this.getClass().getName() + "(";
		if (hasUsername) { retValue = retValue + "username = " + username + "   "; }
		if (hasBalance) { retValue = retValue + "balance = " + balance + "   "; }
		if (hasGender) { retValue = retValue + "gender = " + gender + "   "; }
		if (hasImgAvatar) { retValue = retValue + "imgAvatar = " + imgAvatar + "   "; }
		if (hasScreenName) { retValue = retValue + "screenName = " + screenName + "   "; }
		if (hasUserStatus) { retValue = retValue + "userStatus = " + userStatus + "   "; }
		if (hasSession) { retValue = retValue + "session = " + session + "   "; }
		if (hasGod) { retValue = retValue + "god = " + god + "   "; }
		if (hasLevel) { retValue = retValue + "level = " + level + "   "; }
		if (hasWinMatch) { retValue = retValue + "winMatch = " + winMatch + "   "; }
		if (hasLooseMatch) { retValue = retValue + "looseMatch = " + looseMatch + "   "; }
		if (hasExperience) { retValue = retValue + "experience = " + experience + "   "; }
		if (hasOnline) { retValue = retValue + "online = " + online + "   "; }
		if (hasStatus) { retValue = retValue + "status = " + status + "   "; }
		if (hasTableId) { retValue = retValue + "tableId = " + tableId + "   "; }
		if (hasTableName) { retValue = retValue + "tableName = " + tableName + "   "; }
		if (hasRoomId) { retValue = retValue + "roomId = " + roomId + "   "; }
		if (hasRoomName) { retValue = retValue + "roomName = " + roomName + "   "; }
		if (hasGameName) { retValue = retValue + "gameName = " + gameName + "   "; }
		if (hasName) { retValue = retValue + "name = " + name + "   "; }
		if (hasBirthday) { retValue = retValue + "birthday = " + birthday + "   "; }
		if (hasMobile) { retValue = retValue + "mobile = " + mobile + "   "; }
		if (hasAddress) { retValue = retValue + "address = " + address + "   "; }
		if (hasRelationship) { retValue = retValue + "relationship = " + relationship + "   "; }
		if (hasAddtionInfor) { retValue = retValue + "addtionInfor = " + addtionInfor + "   "; }
		if (hasGuildIcon) { retValue = retValue + "guildIcon = " + guildIcon + "   "; }
		if (hasGuildName) { retValue = retValue + "guildName = " + guildName + "   "; }
		// exp is always printed. A User with only username u1 and no entries prints
		// com.k2.vmg.trachanh.proto.User(username = u1   exp = []   ).
		retValue = retValue + "exp = " + exp + "   ";
		retValue = retValue + ")";
		return retValue;
	}

	public int computeSize() {
		int totalSize = 0;
		// Each flagged field adds its encoded size, under the same conditions and in the same
		// order as writeFields, so the total matches the bytes written.
		if (hasUsername) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberUsername, username); }
		// Int fields go through computeIntSize and string fields through computeStringSize. Each
		// field's size call must use the same kind as its write call and read call, or the size
		// and the output drift apart.
		if (hasBalance) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberBalance, balance); }
		if (hasGender) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberGender, gender); }
		if (hasImgAvatar) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberImgAvatar, imgAvatar); }
		if (hasScreenName) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberScreenName, screenName); }
		if (hasUserStatus) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberUserStatus, userStatus); }
		if (hasSession) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberSession, session); }
		if (hasGod) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberGod, god); }
		if (hasLevel) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberLevel, level); }
		if (hasWinMatch) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberWinMatch, winMatch); }
		if (hasLooseMatch) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberLooseMatch, looseMatch); }
		if (hasExperience) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberExperience, experience); }
		if (hasOnline) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberOnline, online); }
		if (hasStatus) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberStatus, status); }
		if (hasTableId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberTableId, tableId); }
		if (hasTableName) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberTableName, tableName); }
		if (hasRoomId) { totalSize = totalSize + ComputeSizeUtil.computeIntSize(fieldNumberRoomId, roomId); }
		if (hasRoomName) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberRoomName, roomName); }
		if (hasGameName) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberGameName, gameName); }
		if (hasName) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberName, name); }
		if (hasBirthday) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberBirthday, birthday); }
		if (hasMobile) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberMobile, mobile); }
		if (hasAddress) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberAddress, address); }
		if (hasRelationship) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberRelationship, relationship); }
		if (hasAddtionInfor) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberAddtionInfor, addtionInfor); }
		if (hasGuildIcon) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberGuildIcon, guildIcon); }
		if (hasGuildName) { totalSize = totalSize + ComputeSizeUtil.computeStringSize(fieldNumberGuildName, guildName); }
		// The exp list is not counted above. It enters the total only through
		// computeNestedMessageSize.
		totalSize = totalSize + computeNestedMessageSize();
		return totalSize;
	}

	private int computeNestedMessageSize() {
		int totalSize = 0;
		// The argument 8 must stay equal to the one passed to writeList for exp.
		totalSize = totalSize + ComputeSizeUtil.computeListSize(fieldNumberExp, 8, exp);
		return totalSize;
	}

	public void writeFields(OutputWriter output) throws IOException {
		// Fields are written in tag order 1 to 28, and a scalar is written only when its flag is
		// set. An unset int therefore writes nothing at all rather than a 0.
		if (hasUsername) {
			output.writeString(fieldNumberUsername, username);
		}
		if (hasBalance) {
			output.writeInt(fieldNumberBalance, balance);
		}
		if (hasGender) {
			output.writeInt(fieldNumberGender, gender);
		}
		if (hasImgAvatar) {
			output.writeString(fieldNumberImgAvatar, imgAvatar);
		}
		if (hasScreenName) {
			output.writeString(fieldNumberScreenName, screenName);
		}
		if (hasUserStatus) {
			output.writeString(fieldNumberUserStatus, userStatus);
		}
		if (hasSession) {
			output.writeString(fieldNumberSession, session);
		}
		if (hasGod) {
			output.writeInt(fieldNumberGod, god);
		}
		if (hasLevel) {
			output.writeInt(fieldNumberLevel, level);
		}
		if (hasWinMatch) {
			output.writeInt(fieldNumberWinMatch, winMatch);
		}
		if (hasLooseMatch) {
			output.writeInt(fieldNumberLooseMatch, looseMatch);
		}
		if (hasExperience) {
			output.writeString(fieldNumberExperience, experience);
		}
		if (hasOnline) {
			output.writeInt(fieldNumberOnline, online);
		}
		if (hasStatus) {
			output.writeInt(fieldNumberStatus, status);
		}
		if (hasTableId) {
			output.writeInt(fieldNumberTableId, tableId);
		}
		if (hasTableName) {
			output.writeString(fieldNumberTableName, tableName);
		}
		if (hasRoomId) {
			output.writeInt(fieldNumberRoomId, roomId);
		}
		if (hasRoomName) {
			output.writeString(fieldNumberRoomName, roomName);
		}
		if (hasGameName) {
			output.writeString(fieldNumberGameName, gameName);
		}
		if (hasName) {
			output.writeString(fieldNumberName, name);
		}
		if (hasBirthday) {
			output.writeString(fieldNumberBirthday, birthday);
		}
		if (hasMobile) {
			output.writeString(fieldNumberMobile, mobile);
		}
		if (hasAddress) {
			output.writeString(fieldNumberAddress, address);
		}
		if (hasRelationship) {
			output.writeString(fieldNumberRelationship, relationship);
		}
		if (hasAddtionInfor) {
			output.writeString(fieldNumberAddtionInfor, addtionInfor);
		}
		if (hasGuildIcon) {
			output.writeString(fieldNumberGuildIcon, guildIcon);
		}
		if (hasGuildName) {
			output.writeString(fieldNumberGuildName, guildName);
		}
		// Written last and on every call, after all scalar fields, using the same argument 8 as
		// the size computation.
		output.writeList(fieldNumberExp, 8, exp);
	}

	static User parseFields(InputReader input) throws IOException {
		// One field number is read before the loop and another after each field is handled. The
		// loop ends once the reader reports zero or less.
		int fieldNr = getNextFieldNumber(input);
		Builder builder = newBuilder();
		while (fieldNr > 0) {
			// A tag this class does not handle, for example 29, has its content read and dropped
			// here, and parsing continues with the next tag.
			if (!populateBuilderWithField(input, builder, fieldNr)) {
				// Unknown field: skip its content
				input.getPreviousTagDataTypeAndReadContent();
			}
			fieldNr = getNextFieldNumber(input);
		}

		// Tags that never appeared keep their builder defaults: null strings, 0 ints, false flags
		// and an empty exp list.
		User container = builder.build();
		return container;
	}

	static int getNextFieldNumber(InputReader input) throws IOException {
		return input.getNextFieldNumber();
	}

	static boolean populateBuilderWithField(InputReader input, Builder builder, int fieldNr) throws IOException {
		// The result is true when the tag belongs to User and its content was consumed. False
		// means nothing was read, and the caller decides whether to skip the field.
		boolean found = true;
		Vector vc = null;

		switch (fieldNr) {
			case fieldNumberUsername:
			// A tag that occurs twice overwrites the earlier value, so username a then b leaves b,
			// with the flag set.
			builder.setUsername(input.readString(fieldNr));
			break;
			case fieldNumberBalance:
			builder.setBalance(input.readInt(fieldNr));
			break;
			case fieldNumberGender:
			builder.setGender(input.readInt(fieldNr));
			break;
			case fieldNumberImgAvatar:
			builder.setImgAvatar(input.readString(fieldNr));
			break;
			case fieldNumberScreenName:
			builder.setScreenName(input.readString(fieldNr));
			break;
			case fieldNumberUserStatus:
			builder.setUserStatus(input.readString(fieldNr));
			break;
			case fieldNumberSession:
			builder.setSession(input.readString(fieldNr));
			break;
			case fieldNumberGod:
			builder.setGod(input.readInt(fieldNr));
			break;
			case fieldNumberLevel:
			builder.setLevel(input.readInt(fieldNr));
			break;
			case fieldNumberWinMatch:
			builder.setWinMatch(input.readInt(fieldNr));
			break;
			case fieldNumberLooseMatch:
			builder.setLooseMatch(input.readInt(fieldNr));
			break;
			case fieldNumberExperience:
			builder.setExperience(input.readString(fieldNr));
			break;
			case fieldNumberOnline:
			builder.setOnline(input.readInt(fieldNr));
			break;
			case fieldNumberStatus:
			builder.setStatus(input.readInt(fieldNr));
			break;
			case fieldNumberTableId:
			builder.setTableId(input.readInt(fieldNr));
			break;
			case fieldNumberTableName:
			builder.setTableName(input.readString(fieldNr));
			break;
			case fieldNumberRoomId:
			builder.setRoomId(input.readInt(fieldNr));
			break;
			case fieldNumberRoomName:
			builder.setRoomName(input.readString(fieldNr));
			break;
			case fieldNumberGameName:
			builder.setGameName(input.readString(fieldNr));
			break;
			case fieldNumberName:
			builder.setName(input.readString(fieldNr));
			break;
			case fieldNumberBirthday:
			builder.setBirthday(input.readString(fieldNr));
			break;
			case fieldNumberMobile:
			builder.setMobile(input.readString(fieldNr));
			break;
			case fieldNumberAddress:
			builder.setAddress(input.readString(fieldNr));
			break;
			case fieldNumberRelationship:
			builder.setRelationship(input.readString(fieldNr));
			break;
			case fieldNumberAddtionInfor:
			builder.setAddtionInfor(input.readString(fieldNr));
			break;
			case fieldNumberGuildIcon:
			builder.setGuildIcon(input.readString(fieldNr));
			break;
			case fieldNumberGuildName:
			builder.setGuildName(input.readString(fieldNr));
			break;
			case fieldNumberExp:
			// readMessages returns a Vector whose elements are cast to byte arrays. Each is
			// decoded as one ExperienceInfo with a fresh InputReader that shares this class's
			// handler.
			vc = input.readMessages(fieldNr);
			for (int i = 0; i < vc.size(); i++) {
				ExperienceInfo.Builder builderExp = ExperienceInfo.newBuilder();
				InputReader innerInputReader = new InputReader((byte[]) vc.elementAt(i), unknownTagHandler);
				int nestedFieldExp;
				// The do-while reads a field number, then hands it to
				// ExperienceInfo.populateBuilderWithField, and ends at the first call that returns
				// false. Unlike parseFields there is no skip step here for tags that method does
				// not handle.
				do {
					nestedFieldExp = getNextFieldNumber(innerInputReader);
				} while (ExperienceInfo.populateBuilderWithField(innerInputReader, builderExp, nestedFieldExp));
				// Entries are appended in read order and build up across repeated tag 28
				// occurrences, so two entries followed by one more give three.
				builder.addElementExp(builderExp.build());
			}
			break;
			default:
			// Any tag outside 1 to 28 lands here, and the builder is left unchanged.
			found = false;
		}

		return found;
	}

	/**
	 * Mutable collector for a User. Setters return the builder for chaining and may be called in
	 * any order, any number of times, before build.
	 */
	public static class Builder {
		private String username;
		/**
		 * Every flag starts false and only its own setter makes it true. No method clears a flag
		 * once it is set.
		 */
		private boolean hasUsername = false;
		private int balance;
		private boolean hasBalance = false;
		private int gender;
		private boolean hasGender = false;
		private String imgAvatar;
		private boolean hasImgAvatar = false;
		private String screenName;
		private boolean hasScreenName = false;
		private String userStatus;
		private boolean hasUserStatus = false;
		private String session;
		private boolean hasSession = false;
		private int god;
		private boolean hasGod = false;
		private int level;
		private boolean hasLevel = false;
		private int winMatch;
		private boolean hasWinMatch = false;
		private int looseMatch;
		private boolean hasLooseMatch = false;
		private String experience;
		private boolean hasExperience = false;
		private int online;
		private boolean hasOnline = false;
		private int status;
		private boolean hasStatus = false;
		private int tableId;
		private boolean hasTableId = false;
		private String tableName;
		private boolean hasTableName = false;
		private int roomId;
		private boolean hasRoomId = false;
		private String roomName;
		private boolean hasRoomName = false;
		private String gameName;
		private boolean hasGameName = false;
		private String name;
		private boolean hasName = false;
		private String birthday;
		private boolean hasBirthday = false;
		private String mobile;
		private boolean hasMobile = false;
		private String address;
		private boolean hasAddress = false;
		private String relationship;
		private boolean hasRelationship = false;
		private String addtionInfor;
		private boolean hasAddtionInfor = false;
		private String guildIcon;
		private boolean hasGuildIcon = false;
		private String guildName;
		private boolean hasGuildName = false;
		/**
		 * Created once per builder and handed to each User built from it, so all such Users share
		 * the same ExperienceInfo entries.
		 */
		private Vector exp = new Vector();


		/**
		 * Private, so builders come only from User.newBuilder.
		 */
		private Builder(){}

		public Builder setUsername(String username) {
			this.username = username;
			// Passing null still marks the field present. toString then prints username = null,
			// and writeFields passes null to writeString.
			this.hasUsername = true;
			return this;
		}

		public Builder setBalance(int balance) {
			// Any int is stored, including negatives; no range check is made at any point in this
			// class.
			this.balance = balance;
			this.hasBalance = true;
			return this;
		}

		public Builder setGender(int gender) {
			this.gender = gender;
			this.hasGender = true;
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

		public Builder setUserStatus(String userStatus) {
			this.userStatus = userStatus;
			this.hasUserStatus = true;
			return this;
		}

		public Builder setSession(String session) {
			this.session = session;
			this.hasSession = true;
			return this;
		}

		public Builder setGod(int god) {
			this.god = god;
			this.hasGod = true;
			return this;
		}

		public Builder setLevel(int level) {
			this.level = level;
			this.hasLevel = true;
			return this;
		}

		public Builder setWinMatch(int winMatch) {
			this.winMatch = winMatch;
			this.hasWinMatch = true;
			return this;
		}

		public Builder setLooseMatch(int looseMatch) {
			this.looseMatch = looseMatch;
			this.hasLooseMatch = true;
			return this;
		}

		public Builder setExperience(String experience) {
			// Sets the tag 12 string only; it does not touch the exp list filled by addElementExp.
			this.experience = experience;
			this.hasExperience = true;
			return this;
		}

		public Builder setOnline(int online) {
			this.online = online;
			this.hasOnline = true;
			return this;
		}

		public Builder setStatus(int status) {
			this.status = status;
			this.hasStatus = true;
			return this;
		}

		public Builder setTableId(int tableId) {
			// Like the other int setters, this marks the field present even for 0, so a tableId of
			// 0 is still written under tag 15.
			this.tableId = tableId;
			this.hasTableId = true;
			return this;
		}

		public Builder setTableName(String tableName) {
			this.tableName = tableName;
			this.hasTableName = true;
			return this;
		}

		public Builder setRoomId(int roomId) {
			this.roomId = roomId;
			this.hasRoomId = true;
			return this;
		}

		public Builder setRoomName(String roomName) {
			this.roomName = roomName;
			this.hasRoomName = true;
			return this;
		}

		public Builder setGameName(String gameName) {
			this.gameName = gameName;
			this.hasGameName = true;
			return this;
		}

		public Builder setName(String name) {
			this.name = name;
			this.hasName = true;
			return this;
		}

		public Builder setBirthday(String birthday) {
			this.birthday = birthday;
			this.hasBirthday = true;
			return this;
		}

		public Builder setMobile(String mobile) {
			this.mobile = mobile;
			this.hasMobile = true;
			return this;
		}

		public Builder setAddress(String address) {
			this.address = address;
			this.hasAddress = true;
			return this;
		}

		public Builder setRelationship(String relationship) {
			this.relationship = relationship;
			this.hasRelationship = true;
			return this;
		}

		public Builder setAddtionInfor(String addtionInfor) {
			this.addtionInfor = addtionInfor;
			this.hasAddtionInfor = true;
			return this;
		}

		public Builder setGuildIcon(String guildIcon) {
			this.guildIcon = guildIcon;
			this.hasGuildIcon = true;
			return this;
		}

		public Builder setGuildName(String guildName) {
			this.guildName = guildName;
			this.hasGuildName = true;
			return this;
		}

		/**
		 * Appends without checking for null or duplicates, so the same ExperienceInfo added twice
		 * appears twice in the output.
		 */
		public Builder addElementExp(ExperienceInfo element) {
			exp.addElement(element);
			return this;
		}



		public User build() {
			// build may be called more than once. Each User takes the scalar values current at
			// that moment, but all of them share the builder's exp Vector.
			return new User(this);
		}
	}

	public static User parseFrom(byte[] data) throws IOException {
		// Decodes the whole array as one User. Any IOException from the reader is passed on to the
		// caller, and no field is required to be present.
		InputReader input = new InputReader(data, unknownTagHandler);
		return parseFields(input);
	}
}
