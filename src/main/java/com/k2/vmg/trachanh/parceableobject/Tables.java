/*
 * Wraps a table list so the whole list crosses as one Parcelable. writeList writes the elements,
 * and readArrayList rebuilds them with TableInfo's class loader.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcels a room's table list as one Parcel list.
 */
public class Tables implements Parcelable {
    public List<TableInfo> lstTableInfo = new ArrayList<>();

    public Tables(List<TableInfo> lstTableInfo) {
        // The caller's list is stored by reference, not copied.
        this.lstTableInfo = lstTableInfo;
    }

    public Tables(Parcel in) {
        // The result is an ArrayList, whatever List type the sender held.
        lstTableInfo = in.readArrayList(TableInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element has to be a type writeList can write, or writing fails at run time.
        dest.writeList(lstTableInfo);
    }

    public static final Parcelable.Creator<Tables> CREATOR = new Parcelable.Creator<Tables>() {
        @Override
        public Tables createFromParcel(Parcel in) {
            return new Tables(in);
        }

        @Override
        public Tables[] newArray(int size) {
            return new Tables[size];
        }
    };
}
