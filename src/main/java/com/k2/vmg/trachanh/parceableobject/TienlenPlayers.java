/*
 * Wraps a list of TienlenPlayer objects so the whole list crosses a Parcel as one value.
 * writeToParcel passes the list to Parcel.writeList. The Parcel constructor rebuilds it with
 * readArrayList, using TienlenPlayer's class loader so each element's CREATOR can be found.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TienlenPlayers implements Parcelable {
    public List<TienlenPlayer> lstTienlenPlayer = new ArrayList<>();

    public TienlenPlayers(List<TienlenPlayer> lstTienlenPlayer) {
        this.lstTienlenPlayer = lstTienlenPlayer;
    }

    public TienlenPlayers(Parcel in) {
        lstTienlenPlayer = in.readArrayList(TienlenPlayer.class.getClassLoader());
    }
    public static final Parcelable.Creator<TienlenPlayers> CREATOR = new Parcelable.Creator<TienlenPlayers>() {
        @Override
        public TienlenPlayers createFromParcel(Parcel in) {
            return new TienlenPlayers(in);
        }

        @Override
        public TienlenPlayers[] newArray(int size) {
            return new TienlenPlayers[size];
        }
    };

    /**
     * Static accessor that returns the same shared CREATOR instance.
     */
    public static Parcelable.Creator<TienlenPlayers> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstTienlenPlayer);
    }
}
