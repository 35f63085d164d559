/*
 * Carries a username and password pair between Android components as a Parcelable. Both values are
 * written and read as strings in the same order, username first, so the two sides must change
 * together.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class RegDone implements Parcelable{
    public String username,password;
    public RegDone(String username, String password){
        this.username = username;
        this.password = password;
    }

    public RegDone(Parcel in){
        username = in.readString();
        password = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(username);
        out.writeString(password);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild RegDone objects from a Parcel.
     */
    public static final Parcelable.Creator<RegDone> CREATOR
            = new Parcelable.Creator<RegDone>() {
        public RegDone createFromParcel(Parcel in) {
            return new RegDone(in);
        }

        public RegDone[] newArray(int size) {
            return new RegDone[size];
        }
    };
}
