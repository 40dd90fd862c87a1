/*
 * Carries a user's uid and username, read by Gson from JSON, between Android components as a
 * Parcelable; the uid is a string, not a number.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInformation implements Parcelable {
    @SerializedName("uid")
    private String uid;
    @SerializedName("username")
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // uid is written before username, and the Parcel constructor reads them in the same order;
        // swapping either side swaps the values.
        dest.writeString(this.uid);
        dest.writeString(this.username);
    }

    public UserInformation() {
    }

    protected UserInformation(Parcel in) {
        this.uid = in.readString();
        this.username = in.readString();
    }

    /**
     * Android rebuilds instances through this CREATOR, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<UserInformation> CREATOR = new Creator<UserInformation>() {
        @Override
        public UserInformation createFromParcel(Parcel source) {
            return new UserInformation(source);
        }

        @Override
        public UserInformation[] newArray(int size) {
            return new UserInformation[size];
        }
    };
}
