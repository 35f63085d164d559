/*
 * Common player record for game tables: identity, list and server positions, host, ready and
 * playing flags, balance, blind and avatar data, all in public mutable fields. Subclasses call
 * super(in) and super.writeToParcel before handling their own fields, so this layout always comes
 * first in their Parcels. writeToParcel and the Parcel constructor must name the same fields in
 * the same order and types: avatar info first, then three flag bytes, three strings, six ints, a
 * string, a byte, an int and a final string.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BasePlayer implements Parcelable {
    public String mobile;
    public AvatarInfo avtInfo;
    public String username;
    public int id;
    public int position; // vi tri element trong arraylist hien tai
    public int newposition;
    public int srvposition; // vi tri srv dinh nghia.
    public boolean isHost = false;
    public boolean isReady = false;
    public String screen_name = "";
    public boolean isPlaying = false;
    public int balance;
    public int blind = 0;
    public int quiter;
    public int gender;
    public String desc;
    public boolean hasAvatar = false;
    public String imgAvatar;

    /**
     * Both position and srvposition start from the same position argument. newposition, balance,
     * quiter and gender start at 0, and desc and imgAvatar start as null.
     */
    public BasePlayer(String name, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying){
        this.id = id;
        this.mobile = mobile;
        this.username = name;
        this.position = position;
        this.srvposition = position;
        this.isHost = isHost;
        this.isReady = isReady;
        this.isPlaying = isPlaying;
        // Creates an AvatarInfo from 1 and an empty list, so avtInfo is non-null when
        // writeToParcel dereferences it.
        avtInfo = new AvatarInfo(1,new ArrayList<Integer>());
    }

    public BasePlayer(Parcel in) {
        // The avatar is read through AvatarInfo's own CREATOR from the same Parcel, matching the
        // avtInfo.writeToParcel call at the head of writeToParcel, so it has to stay first.
        avtInfo = AvatarInfo.CREATOR.createFromParcel(in);
        isPlaying = in.readByte() == 1 ? true : false;
        isHost = in.readByte() == 1 ? true : false;
        isReady = in.readByte() == 1 ? true : false;
        mobile = in.readString();
        username = in.readString();
        screen_name = in.readString();
        id = in.readInt();
        position = in.readInt();
        newposition = in.readInt();
        srvposition = in.readInt();
        balance = in.readInt();
        blind = in.readInt();
        imgAvatar = in.readString();
        hasAvatar = in.readByte() == 1 ? true : false;
        quiter = in.readInt();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them; adding or moving a
     * field here needs the same change there.
     */
    public void writeToParcel(Parcel dest, int flags) {
        avtInfo.writeToParcel(dest, flags);
        // Each boolean goes out as one byte, 1 or 0, and the reader treats only 1 as true.
        dest.writeByte((byte)(isPlaying ? 1 : 0));
        dest.writeByte((byte)(isHost ? 1 : 0));
        dest.writeByte((byte)(isReady ? 1 : 0));
        dest.writeString(mobile);
        dest.writeString(username);
        dest.writeString(screen_name);
        dest.writeInt(id);
        dest.writeInt(position);
        dest.writeInt(newposition);
        dest.writeInt(srvposition);
        dest.writeInt(balance);
        dest.writeInt(blind);
        dest.writeString(imgAvatar);
        dest.writeByte((byte)(hasAvatar ? 1 : 0));
        dest.writeInt(quiter);
        dest.writeString(desc);
    }

    public static final Parcelable.Creator<BasePlayer> CREATOR = new Parcelable.Creator<BasePlayer>() {
        @Override
        public BasePlayer createFromParcel(Parcel in) {
            return new BasePlayer(in);
        }

        @Override
        public BasePlayer[] newArray(int size) {
            return new BasePlayer[size];
        }
    };
}
