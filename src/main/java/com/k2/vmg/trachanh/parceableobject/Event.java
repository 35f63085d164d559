/*
 * Carries an event's title and message as a Parcelable. The two strings are written and read back
 * in the same order, and CREATOR rebuilds an Event through the Parcel constructor.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A server event shown after login: its title and its text.
 */
public class Event implements Parcelable {
    public String title;
    public String message;

    public Event(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public Event(Parcel in) {
        // The order title then message must match writeToParcel. Because both are strings,
        // swapping them would still parse but swap the texts.
        title = in.readString();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
