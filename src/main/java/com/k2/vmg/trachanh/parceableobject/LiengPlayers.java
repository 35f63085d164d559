/*
 * Wraps a list of LiengPlayer objects so the whole list crosses a Parcel as one value.
 * writeToParcel passes the list to Parcel.writeList. The Parcel constructor rebuilds it with
 * readArrayList, using LiengPlayer's class loader so each element's CREATOR can be resolved.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiengPlayers implements Parcelable {
    public List<LiengPlayer> lstLiengPlayer = new ArrayList<>();

    public LiengPlayers(List<LiengPlayer> lstLiengPlayer) {
        this.lstLiengPlayer = lstLiengPlayer;
    }

    public LiengPlayers(Parcel in) {
        lstLiengPlayer = in.readArrayList(LiengPlayer.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiengPlayers> CREATOR = new Parcelable.Creator<LiengPlayers>() {
        @Override
        public LiengPlayers createFromParcel(Parcel in) {
            return new LiengPlayers(in);
        }

        @Override
        public LiengPlayers[] newArray(int size) {
            return new LiengPlayers[size];
        }
    };

    /**
     * Static accessor that returns the same shared CREATOR instance.
     */
    public static Parcelable.Creator<LiengPlayers> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstLiengPlayer);
    }
}
