/*
 * Wraps a list of PhomPlayer objects so the whole table can travel in one Parcel. writeToParcel
 * writes the list, and the CREATOR rebuilds it through the parcel constructor.
 */
package com.k2.vmg.trachanh.gambling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhomPlayerWrapper implements Parcelable {

	public List<PhomPlayer> lstPhomPlayer = new ArrayList<PhomPlayer>();

	@SuppressWarnings("unchecked")
	public PhomPlayerWrapper(Parcel in) {
		// PhomPlayer's class loader is passed so the Parcel can find the class of each stored
		// player while reading it back.
		this.lstPhomPlayer = in.readArrayList(PhomPlayer.class
				.getClassLoader());
	}

	public PhomPlayerWrapper(List<PhomPlayer> lstPhomPlayer) {
		// The given list is stored by reference, so later changes to it show through the wrapper.
		this.lstPhomPlayer = lstPhomPlayer;
	}

	/**
	 * Returns the same instance as the CREATOR field.
	 */
	public static Parcelable.Creator<PhomPlayerWrapper> getCreator() {
		return CREATOR;
	}

	public static final Parcelable.Creator<PhomPlayerWrapper> CREATOR = new Parcelable.Creator<PhomPlayerWrapper>() {
		@Override
		public PhomPlayerWrapper createFromParcel(Parcel in) {
			return new PhomPlayerWrapper(in);
		}

		@Override
		public PhomPlayerWrapper[] newArray(int size) {
			return new PhomPlayerWrapper[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(lstPhomPlayer);
	}
}
