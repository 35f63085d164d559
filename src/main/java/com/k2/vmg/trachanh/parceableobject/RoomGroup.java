/*
 * Group of rooms with an id and a title. It is built either from a title, starting with an empty
 * room list that addRoomInfo appends to, or from a ready list. writeToParcel writes the id, then
 * the title, then the room list through writeList, and the Parcel constructor reads them back in
 * that same order.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RoomGroup implements Parcelable {
    public int groupId;
    public String groupTitle;
    public List<RoomInfo> lstRoom = new ArrayList<>();


    /**
     * groupId stays 0 until setGroupId is called.
     */
    public RoomGroup(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * With this constructor groupTitle stays null and groupId stays 0. The given list is kept by
     * reference, so addRoomInfo appends to the caller's own list.
     */
    public RoomGroup(ArrayList<RoomInfo> rooms) {
        this.lstRoom = rooms;
    }

    public void addRoomInfo(RoomInfo roomInfo){
        lstRoom.add(roomInfo);
    }

    public RoomGroup(Parcel in) {
        groupId = in.readInt();
        groupTitle = in.readString();
        lstRoom = in.readArrayList(RoomGroup.class.getClassLoader());
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up in this group.
     */
    public List<RoomInfo> getLstRoom() {
        return lstRoom;
    }

    public void setLstRoom(List<RoomInfo> lstRoom) {
        this.lstRoom = lstRoom;
    }

    public static final Parcelable.Creator<RoomGroup> CREATOR = new Parcelable.Creator<RoomGroup>() {
        @Override
        public RoomGroup createFromParcel(Parcel in) {
            return new RoomGroup(in);
        }

        @Override
        public RoomGroup[] newArray(int size) {
            return new RoomGroup[size];
        }
    };

    public static Parcelable.Creator<RoomGroup> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor: int id, then title string, then list.
        dest.writeInt(groupId);
        dest.writeString(groupTitle);
        dest.writeList(lstRoom);
    }
}
