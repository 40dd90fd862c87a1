/*
 * Holds one url string from the "url" key, changeable through setUrl, and parcels it as a single
 * string.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadPhotographItem implements Parcelable {
    @SerializedName (value = "url")
    protected String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the one string that the Parcel constructor reads back; a null url comes back as
        // null.
        dest.writeString(url);
    }

    public ReadPhotographItem() {
    }

    protected ReadPhotographItem(final Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<ReadPhotographItem> CREATOR = new Creator<ReadPhotographItem>() {

        @Override
        public ReadPhotographItem createFromParcel(final Parcel source) {
            return new ReadPhotographItem(source);
        }

        @Override
        public ReadPhotographItem[] newArray(final int size) {
            return new ReadPhotographItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
