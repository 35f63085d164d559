/*
 * Extends the shared player record with a list of shown card ids and a round-bet flag, and passes
 * it through Android Parcels. writeToParcel first writes every base field through super, then
 * appends the list and the flag byte. The Parcel constructor reads in that same order, so the two
 * extra fields must stay after the base layout, the list before the byte.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BacayPlayer extends BasePlayer implements Parcelable {

    public ArrayList<Integer> vShowCardId = new ArrayList<>();
    public boolean hasRoundBet = false;

    public BacayPlayer(String name, int id, String mobile, int position, boolean isHost, boolean isReady, boolean isPlaying, ArrayList<Integer> cId) {
        super(name,id,mobile,position,isHost,isReady,isPlaying);
        // Keeps the caller's list object itself, replacing the empty default list.
        vShowCardId = cId;
        avtInfo = new AvatarInfo(1,new ArrayList<Integer>());
    }

    public BacayPlayer(Parcel in) {
        super(in);
        vShowCardId = in.readArrayList(Integer.class.getClassLoader());
        // The flag travels as one byte: 1 reads back as true and any other value as false.
        hasRoundBet = in.readByte() == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeList(vShowCardId);
        // Written last, to match the final readByte in the Parcel constructor.
        dest.writeByte((byte)(hasRoundBet ? 1 : 0));
    }

    public static final Parcelable.Creator<BacayPlayer> CREATOR = new Parcelable.Creator<BacayPlayer>() {
        @Override
        public BacayPlayer createFromParcel(Parcel in) {
            return new BacayPlayer(in);
        }

        @Override
        public BacayPlayer[] newArray(int size) {
            return new BacayPlayer[size];
        }
    };
}
