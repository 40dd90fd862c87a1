/*
 * Holds one video category, made of an id and a name, which Gson fills from categoryId and
 * categoryName; the object is passed between Android components as a Parcelable.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XTVCategory implements Parcelable {

    @SerializedName("categoryId")
    private long id;

    @SerializedName("categoryName")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public XTVCategory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id and then name; the Parcel constructor reads them back in that same order, so the
     * two methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }

    protected XTVCategory(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
    }

    public static final Creator<XTVCategory> CREATOR = new Creator<XTVCategory>() {
        @Override
        public XTVCategory createFromParcel(Parcel source) {
            return new XTVCategory(source);
        }

        @Override
        public XTVCategory[] newArray(int size) {
            return new XTVCategory[size];
        }
    };
}
