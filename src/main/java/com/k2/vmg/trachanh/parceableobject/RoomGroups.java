/*
 * Wraps a list of RoomGroup objects so the whole set crosses a Parcel as one value. writeToParcel
 * passes the list to Parcel.writeList, and the Parcel constructor rebuilds it with readArrayList
 * using RoomGroup's class loader. Each element then writes and reads its own id, title and rooms.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RoomGroups implements Parcelable
{
    public List<RoomGroup> lstRoomGroup = new ArrayList<>();

    public RoomGroups(List<RoomGroup> lstRoomGroup) {
        this.lstRoomGroup = lstRoomGroup;
    }

    public RoomGroups(Parcel in) {
        lstRoomGroup = in.readArrayList(RoomGroup.class.getClassLoader());
    }

    public static final Parcelable.Creator<RoomGroups> CREATOR = new Parcelable.Creator<RoomGroups>() {
        @Override
        public RoomGroups createFromParcel(Parcel in) {
            return new RoomGroups(in);
        }

        @Override
        public RoomGroups[] newArray(int size) {
            return new RoomGroups[size];
        }
    };

    /**
     * Static accessor that returns the same shared CREATOR instance.
     */
    public static Parcelable.Creator<RoomGroups> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstRoomGroup);
    }
}
