/*
 * Wraps a list of Event objects so the whole list crosses as one Parcelable. writeList writes each
 * element along with its class name, and readArrayList rebuilds each one through Event.CREATOR.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcels the server events as one Parcel list.
 */
public class Events implements Parcelable {
    private ArrayList<Event> events = new ArrayList<>();

    public Events(ArrayList<Event> events) {
        // The caller's list is kept as it is, not copied.
        this.events = events;
    }

    public Events(Parcel in) {
        // Event's class loader lets the Parcel find Event.CREATOR when it rebuilds each element.
        events = in.readArrayList(Event.class.getClassLoader());
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The events must all be values that writeList can write; Event is Parcelable, so it
        // qualifies.
        dest.writeList(events);
    }

    public static final Parcelable.Creator<Events> CREATOR = new Parcelable.Creator<Events>() {
        @Override
        public Events createFromParcel(Parcel in) {
            return new Events(in);
        }

        @Override
        public Events[] newArray(int size) {
            return new Events[size];
        }
    };
}
