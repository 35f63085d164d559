/*
 * Player record that adds an int named to and an isUpbo flag to the base Parcel layout.
 * vShowCardId and playState are kept only on the object and are not part of the Parcel. In a
 * Parcel the base fields come first, then to as an int, then isUpbo as a byte, and the Parcel
 * constructor reads them back in that order.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Vector;

public class LiengPlayer extends BasePlayer implements Parcelable{
    public Vector vShowCardId;
    public int playState = 0;
    public int to = 0;
    public boolean isUpbo;

    public LiengPlayer(String name, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying) {
        // The base constructor sets srvposition from the position argument. The assignments below
        // then overwrite id, mobile, username, position and the three flags with this
        // constructor's own arguments.
        super(mobile,position,mobile,position,isPlaying,isPlaying,isPlaying);
        this.id = id;
        this.mobile = mobile;
        this.username = name;
        this.position = position;
        this.isHost = isHost;
        this.isReady = isReady;
        this.isPlaying = isPlaying;
        // Replaces the avatar info set by the base constructor with a new one built the same way.
        avtInfo = new AvatarInfo(1,new ArrayList<Integer>());
    }

    public LiengPlayer(Parcel in) {
        super(in);
        to = in.readInt();
        isUpbo = in.readByte() == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so that super(in) in the Parcel constructor reads them before to
        // and isUpbo.
        super.writeToParcel(dest,flags);
        dest.writeInt(to);
        dest.writeByte((byte)(isUpbo ? 1 : 0));
    }

    public static final Parcelable.Creator<LiengPlayer> CREATOR = new Parcelable.Creator<LiengPlayer>() {
        @Override
        public LiengPlayer createFromParcel(Parcel in) {
            return new LiengPlayer(in);
        }

        @Override
        public LiengPlayer[] newArray(int size) {
            return new LiengPlayer[size];
        }
    };
}
