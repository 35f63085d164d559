package com.k2.vmg.trachanh.data;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A user as the screens show it: profile, money, level, where the user plays, and the avatar once
 * it is loaded.
 */
public class User {
	private String username;
	private String status;
	private int balance;
	private int gender;
	private int god;
	private int level;
	private int win;
	private int loose;
	private String experience;
	private int serverId;
	private boolean online = false;
	private String imgAvatar;
	private Drawable avatar;
	private boolean loaded = false;
	private String guildIcon;
	private String guildName;
	private String fullname;
	private String relationship;
	private String phone;
	private String address;
	private String info;
	private String birthDay;
	private String rank;

	public String screen_name;
	public String point;
	public String gameCode;
	public String gameName;
	public String roomName;
	public int roomId;
	public String tableName;
	public int tableId;
	public ArrayList<GameLevel> vLevel = new ArrayList<GameLevel>();

	/**
	 * The user's level in one game.
	 */
	public static class GameLevel {
		private String game;
		private int level;
		private int win;
		private int loose;
		private int percentToNextLevel;
		private String exp;

		public String getGame() {
			return game;
		}

		public void setGame(String game) {
			this.game = game;
		}

		public String getLevel() {
			return "" + level;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setWin(int win) {
			this.win = win;
		}

		public void setLoose(int loose) {
			this.loose = loose;
		}

		public void setPercentToNextLevel(int percentToNextLevel) {
			this.percentToNextLevel = percentToNextLevel;
		}

		public void setExp(String exp) {
			this.exp = exp;
		}

		/** The experience points in this game. */
		public String getScore() {
			return exp;
		}

		/** The games won and lost. */
		public String getRank() {
			return win + "/" + loose;
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getGod() {
		return god;
	}

	public void setGod(int god) {
		this.god = god;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setWin(int win) {
		this.win = win;
	}

	public void setLoose(int loose) {
		this.loose = loose;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public String getImgAvatar() {
		return imgAvatar;
	}

	public void setImgAvatar(String imgAvatar) {
		this.imgAvatar = imgAvatar;
	}

	public Drawable getAvatar() {
		return avatar;
	}

	public void setAvatar(Drawable avatar) {
		this.avatar = avatar;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public void setGuildIcon(String guildIcon) {
		this.guildIcon = guildIcon;
	}

	public String getGuildName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}
}
