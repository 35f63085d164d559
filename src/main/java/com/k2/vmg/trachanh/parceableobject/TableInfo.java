/*
 * Summary of a game table: id, maximum and current player counts, playing, password, full and
 * quick flags, and a description. The constructor derives isFull from the counts and leaves
 * isQuick false. The Parcel form carries all eight fields: three ints, then four flag bytes, then
 * desc.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class TableInfo implements Parcelable {
    public int tblId;
    public int maxPlayer;
    public int numPlayer;
    public boolean isPlaying;
    public boolean isSetPwd;
    public boolean isFull;
    public String desc;
    public boolean isQuick;

    public TableInfo(int tlbId, int maxPlayer, int numPlayer, boolean isPlaying, boolean isSetPwd, String desc) {
        this.tblId = tlbId;
        this.maxPlayer = maxPlayer;
        this.numPlayer = numPlayer;
        this.isPlaying = isPlaying;
        this.isSetPwd = isSetPwd;
        // isFull is true only when the counts are exactly equal, for example 4 of 4 gives true and
        // 3 of 4 gives false. It is computed once here and is not recomputed if either count
        // changes later.
        isFull = numPlayer == maxPlayer ? true : false;
        this.desc = desc;
    }

    public TableInfo(Parcel in) {
        tblId = in.readInt();
        maxPlayer = in.readInt();
        numPlayer = in.readInt();

        // Flags are read one byte each in the order isPlaying, isSetPwd, isFull, isQuick; only 1
        // counts as true.
        isPlaying = in.readByte() == 1 ? true : false;
        isSetPwd = in.readByte() == 1 ? true : false;
        isFull = in.readByte() == 1 ? true : false;
        isQuick = in.readByte() == 1 ? true : false;
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: tblId, maxPlayer, numPlayer, the four
     * flags, then desc last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tblId);
        dest.writeInt(maxPlayer);
        dest.writeInt(numPlayer);
        dest.writeByte((byte) (isPlaying ? 1 : 0));
        dest.writeByte((byte) (isSetPwd ? 1 : 0));
        dest.writeByte((byte) (isFull ? 1 : 0));
        dest.writeByte((byte) (isQuick ? 1 : 0));
        dest.writeString(desc);
    }

    public static final Parcelable.Creator<TableInfo> CREATOR = new Parcelable.Creator<TableInfo>() {
        @Override
        public TableInfo createFromParcel(Parcel in) {
            return new TableInfo(in);
        }

        @Override
        public TableInfo[] newArray(int size) {
            return new TableInfo[size];
        }
    };
}
