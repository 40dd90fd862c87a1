/*
 * Holds one tab's id, name and type as Gson reads them from the id, name and type keys, and
 * carries them between screens as a Parcelable. The Parcel constructor reads the fields in the
 * same order that writeToParcel writes them, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A tab of the original-content page: its id, title and the kind of list it shows.
 */
public class OriginalLabel implements Parcelable {

    @SerializedName("id")
    private long id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private int type;

    public OriginalLabel() {
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    protected OriginalLabel(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes go long, string, int, in the same order the Parcel constructor reads them. A
        // new field must go at the same place in both, or values come back in the wrong fields.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OriginalLabel> CREATOR = new Creator<OriginalLabel>() {
        @Override
        public OriginalLabel createFromParcel(Parcel in) {
            return new OriginalLabel(in);
        }

        @Override
        public OriginalLabel[] newArray(int size) {
            return new OriginalLabel[size];
        }
    };
}
