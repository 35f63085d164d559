/*
 * Describes one room: its id, title, description, online count, limit and min and max blind. The
 * constructor sets only id and title; the rest start as null or 0 and are filled by direct field
 * writes. The Parcel layout is roomId, roomTitle, roomDescription, online, limit, minBlind,
 * maxBlind, and the Parcel constructor must read in that sequence.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomInfo implements Parcelable {
    public int roomId;
    public String roomTitle;
    public String roomDescription;
    public int online;
    public int limit;
    public int minBlind;
    public int maxBlind;

    /**
     * roomDescription stays null here; Parcel.writeString accepts null and readString returns it
     * as null.
     */
    public RoomInfo(int roomId, String roomTitle) {
        this.roomId = roomId;
        this.roomTitle = roomTitle;
    }

    public RoomInfo(Parcel in) {
        roomId = in.readInt();
        roomTitle = in.readString();
        roomDescription = in.readString();
        online = in.readInt();
        limit = in.readInt();
        minBlind = in.readInt();
        maxBlind = in.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomId);
        dest.writeString(roomTitle);
        dest.writeString(roomDescription);
        dest.writeInt(online);
        dest.writeInt(limit);
        dest.writeInt(minBlind);
        dest.writeInt(maxBlind);
    }

    public static final Parcelable.Creator<RoomInfo> CREATOR = new Parcelable.Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
