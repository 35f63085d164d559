/*
 * Carries a server event, made of a content string, an int event type and a tag string, between
 * Android components. It is written and read in the order content, eventType, tag. The public
 * constructor takes eventType first, but that argument order has no effect on the Parcel order.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class ServerEvent implements Parcelable{
    public String content;
    public int eventType;
    public String tag;

    /**
     * The argument order (type, content, tag) differs from the field order used in the Parcel.
     */
    public ServerEvent(int eventType, String content, String tag) {
        this.content = content;
        this.eventType = eventType;
        this.tag = tag;
    }

    public ServerEvent(Parcel in) {
        content = in.readString();
        eventType = in.readInt();
        tag = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(eventType);
        dest.writeString(tag);
    }

    public static final Parcelable.Creator<ServerEvent> CREATOR = new Parcelable.Creator<ServerEvent>() {
        @Override
        public ServerEvent createFromParcel(Parcel in) {
            return new ServerEvent(in);
        }

        @Override
        public ServerEvent[] newArray(int size) {
            return new ServerEvent[size];
        }
    };
}
