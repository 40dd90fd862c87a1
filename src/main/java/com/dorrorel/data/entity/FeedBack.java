/*
 * Holds one feedback option as an id and display name pair; it can be created directly, mapped by
 * Gson from "id" and "feedname", or rebuilt from a parcel that holds the two strings in that
 * order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeedBack implements Parcelable {

    @SerializedName("id") private String feedId;
    @SerializedName("feedname") private String feedName;

    /**
     * Builds an option directly, without Gson or a parcel; both values are stored as given,
     * including null.
     */
    public FeedBack(String id, String name) {
        feedId = id;
        feedName = name;
    }

    public String getId() {
        return feedId;
    }

    public String getName() {
        return feedName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feedId);
        dest.writeString(this.feedName);
    }

    /**
     * Reads the id before the name, mirroring writeToParcel.
     */
    protected FeedBack(Parcel in) {
        this.feedId = in.readString();
        this.feedName = in.readString();
    }

    public static final Parcelable.Creator<FeedBack> CREATOR = new Parcelable.Creator<FeedBack>() {
        @Override
        public FeedBack createFromParcel(Parcel source) {
            return new FeedBack(source);
        }

        @Override
        public FeedBack[] newArray(int size) {
            return new FeedBack[size];
        }
    };
}
