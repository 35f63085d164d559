/*
 * A Phom player that Android can pass between components as a Parcelable. It extends BasePlayer
 * with four lists of card ids: dropped, caught, on hand, and groups of cards in vPhom. The parcel
 * constructor and writeToParcel must handle the fields in the same sequence for a round trip to
 * work.
 */
package com.k2.vmg.trachanh.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import com.k2.vmg.trachanh.parceableobject.BasePlayer;

import java.util.ArrayList;
import java.util.List;

public class PhomPlayer extends BasePlayer {

	/**
	 * All four lists start empty, so a player built from plain fields has no null lists.
	 */
	public List<Integer> vIdCardDrop = new ArrayList<Integer>();
	public List<Integer> vIdCardOnhand = new ArrayList<Integer>();
	public List<Integer> vIdCardCatched = new ArrayList<Integer>();
	public List<List<Integer>> vPhom = new ArrayList<List<Integer>>();

	@SuppressWarnings("unchecked")
	public PhomPlayer(Parcel in) {
		// The base fields are read first because writeToParcel calls super first, so they sit at
		// the front of the parcel.
		super(in);
		// The read order is drop, catched, onhand, then phom, matching the write order below;
		// swapping two lines would silently mix the lists up.
		this.vIdCardDrop = in.readArrayList(Integer.class.getClassLoader());
		this.vIdCardCatched = in.readArrayList(Integer.class.getClassLoader());
		this.vIdCardOnhand = in.readArrayList(Integer.class.getClassLoader());
		this.vPhom = in.readArrayList(Integer.class.getClassLoader());
	}

	public PhomPlayer(String userName, int id, String mobileNumber, int pos,
			boolean isHost, boolean isReady, boolean isPlaying) {
		super(userName, id, mobileNumber, pos, isHost, isReady, isPlaying);
	}

	public static final Parcelable.Creator<PhomPlayer> CREATOR = new Parcelable.Creator<PhomPlayer>() {
		@Override
		public PhomPlayer createFromParcel(Parcel in) {
			return new PhomPlayer(in);
		}

		@Override
		public PhomPlayer[] newArray(int size) {
			return new PhomPlayer[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first, then the four lists in the same order the parcel constructor reads
		// them.
		super.writeToParcel(dest, flags);
		dest.writeList(vIdCardDrop);
		dest.writeList(vIdCardCatched);
		dest.writeList(vIdCardOnhand);
		dest.writeList(vPhom);
	}
}
