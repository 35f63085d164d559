/*
 * Carries an id, a message, begin and end strings and a title as a Parcelable. The five-argument
 * constructor sets all five. The two-argument one sets only message and title, so id keeps its
 * empty-string default and both date fields stay null. A Parcel holds the five strings in the
 * order id, message, dateBegin, dateEnd, title.
 */
package com.k2.vmg.trachanh.parceableobject;

import android.os.Parcel;
import android.os.Parcelable;

public class TlmnJoinedTable implements Parcelable {
    public TlmnJoinedTable(String id, String message,String dateBegin,String dateEnd,String title) {
        this.id = id;
        this.message = message;
        this.dateBegin = dateBegin;
        this.dateEnd = dateEnd;
        this.title = title;
    }

    /**
     * Here the argument order is title then message, the reverse of their places in the
     * five-argument constructor.
     */
    public TlmnJoinedTable(String title,String message) {
        this.message = message;
        this.title = title;
    }
    
    /**
     * Field initializers run before each constructor body, so id defaults to an empty string
     * unless a constructor replaces it.
     */
    public String id = "";
    public String message;
    public String dateBegin;
    public String dateEnd;
    public String title;

    public TlmnJoinedTable(Parcel in){
        id = in.readString();
        message = in.readString();
        dateBegin = in.readString();
        dateEnd = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null dates from the two-argument constructor are written as null strings and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(message);
        dest.writeString(dateBegin);
        dest.writeString(dateEnd);
        dest.writeString(title);
    }

    public static final Parcelable.Creator<TlmnJoinedTable> CREATOR = new Parcelable.Creator<TlmnJoinedTable>() {
        @Override
        public TlmnJoinedTable createFromParcel(Parcel in) {
            return new TlmnJoinedTable(in);
        }

        @Override
        public TlmnJoinedTable[] newArray(int size) {
            return new TlmnJoinedTable[size];
        }
    };
}
