/*
 * Wraps a list of BacayPlayer objects so the whole list crosses a Parcel as one value.
 * writeToParcel hands the list to Parcel.writeList, which writes each element with its class name.
 * The Parcel constructor rebuilds the list with readArrayList, given BacayPlayer's class loader so
 * each element's CREATOR can be found.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BacayPlayers implements Parcelable {
    public List<BacayPlayer> lstBacayPlayer = new ArrayList<>();

    public BacayPlayers(List<BacayPlayer> lstBacayPlayer) {
        this.lstBacayPlayer = lstBacayPlayer;
    }

    public BacayPlayers(Parcel in) {
        lstBacayPlayer = in.readArrayList(BacayPlayer.class.getClassLoader());
    }

    public static final Parcelable.Creator<BacayPlayers> CREATOR = new Parcelable.Creator<BacayPlayers>() {
        @Override
        public BacayPlayers createFromParcel(Parcel in) {
            return new BacayPlayers(in);
        }

        @Override
        public BacayPlayers[] newArray(int size) {
            return new BacayPlayers[size];
        }
    };

    /**
     * Static accessor that returns the same shared CREATOR instance.
     */
    public static Parcelable.Creator<BacayPlayers> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(lstBacayPlayer);
    }
}
