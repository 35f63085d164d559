/*
 * Carries a gender and a list of avatar part ids between components as a Parcelable. writeToParcel
 * writes gender and then the list; the Parcel constructor reads them back in that same order.
 * CREATOR rebuilds instances on the receiving side.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A player's gender (1 male) and the ids of the avatar parts that the player wears.
 */
public class AvatarInfo implements Parcelable {
    public int gender;
    public ArrayList<Integer> lstAvatarId = new ArrayList<>();

    public AvatarInfo(int gender, ArrayList<Integer> lstAvatarId) {
        this.gender = gender;
        // The list is kept by reference, so later changes by the caller show up here.
        this.lstAvatarId = lstAvatarId;
    }

    public AvatarInfo(Parcel in) {
        gender = in.readInt();
        // This read has to mirror writeToParcel. Reading the list before gender would take values
        // from the wrong places.
        lstAvatarId = in.readArrayList(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gender);
        dest.writeList(lstAvatarId);
    }

    public static final Parcelable.Creator<AvatarInfo> CREATOR = new Parcelable.Creator<AvatarInfo>() {
        @Override
        public AvatarInfo createFromParcel(Parcel in) {
            return new AvatarInfo(in);
        }

        @Override
        public AvatarInfo[] newArray(int size) {
            return new AvatarInfo[size];
        }
    };
}
