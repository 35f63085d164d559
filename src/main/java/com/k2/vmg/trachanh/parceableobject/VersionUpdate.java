/*
 * Carries a version update as a Parcelable: an int action and two strings, written and read back
 * in the same order. The no-argument constructor leaves action at 0 and both strings null.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The version update that the login answer asks for: action 0 none, 1 recommended, 2 forced; with
 * its message and the download page.
 */
public class VersionUpdate implements Parcelable {
    public int action = 0;
    public String message;
    public String wap;

    public VersionUpdate() {
    }

    public VersionUpdate(Parcel in) {
        // This order must match writeToParcel. A null message or wap comes back as null, because
        // the Parcel's string methods keep null.
        action = in.readInt();
        message = in.readString();
        wap = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(message);
        dest.writeString(wap);
    }

    public static final Parcelable.Creator<VersionUpdate> CREATOR = new Parcelable.Creator<VersionUpdate>() {
        @Override
        public VersionUpdate createFromParcel(Parcel in) {
            return new VersionUpdate(in);
        }

        @Override
        public VersionUpdate[] newArray(int size) {
            return new VersionUpdate[size];
        }
    };
}
