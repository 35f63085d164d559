/*
 * Extends BasePlayer with a count of cards left. Its Parcel form puts the base fields first and
 * numCardLeft after them. Its own CREATOR means a TienlenPlayer read back from a parcel comes back
 * as a TienlenPlayer.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Tien len, Xam or Mau binh player; numCardLeft is written after the BasePlayer fields.
 */
public class TienlenPlayer extends BasePlayer implements Parcelable {
    /**
     * Stays 0 for players made with the first constructor until a caller sets it.
     */
    public int numCardLeft = 0;

    public TienlenPlayer(String name, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying) {
        super(name, id, mobile, position, isHost, isReady, isPlaying);
    }

    public TienlenPlayer(Parcel in) {
        super(in);
        // super(in) has to consume exactly the fields that super.writeToParcel wrote, so that this
        // readInt lands on numCardLeft.
        numCardLeft = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last to mirror the read order in the Parcel constructor.
        dest.writeInt(numCardLeft);
    }

    public static final Parcelable.Creator<TienlenPlayer> CREATOR = new Parcelable.Creator<TienlenPlayer>() {
        @Override
        public TienlenPlayer createFromParcel(Parcel in) {
            return new TienlenPlayer(in);
        }

        @Override
        public TienlenPlayer[] newArray(int size) {
            return new TienlenPlayer[size];
        }
    };
}
