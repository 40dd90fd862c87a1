/*
 * Holds an id, title and time parsed from JSON and carries them across Parcels. The id is an int
 * and the time stays a string, with no parsing of its text.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 作者最新文章信息
 */

public class AuthorNewsInfo implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("time")
    private String time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, title, then time. The Parcel constructor must read in this same order with
     * matching types: an int for id and strings for the rest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.time);
    }

    public AuthorNewsInfo() {
    }

    /**
     * Mirrors writeToParcel; any new field must be added at the same position in both.
     */
    protected AuthorNewsInfo(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.time = in.readString();
    }

    public static final Creator<AuthorNewsInfo> CREATOR = new Creator<AuthorNewsInfo>() {
        @Override
        public AuthorNewsInfo createFromParcel(Parcel source) {
            return new AuthorNewsInfo(source);
        }

        @Override
        public AuthorNewsInfo[] newArray(int size) {
            return new AuthorNewsInfo[size];
        }
    };
}
