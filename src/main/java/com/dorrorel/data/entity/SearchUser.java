/*
 * Represents one user from a search response: Gson fills the annotated fields, the getters turn
 * integer codes into booleans, and a Parcelable form moves the user between components. Follow
 * state can be changed through setFollowStatus and through a loading flag that lives only on the
 * object.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchUser implements Parcelable {
    @SerializedName("uid")
    private long uid;
    @SerializedName("icon")
    private String icon;
    @SerializedName("userName")
    private String userName;
    @SerializedName("fansNum")
    private String fansNum;
    @SerializedName("followNum")
    private String followNum;
    @SerializedName("followStatus")
    private int followStatus;
    @SerializedName("gender")
    private int gender;
    @SerializedName("title")
    private String title;
    @SerializedName("location")
    private String location;
    @SerializedName("sourceUrl")
    private String sourceUrl;
    @SerializedName("authentication")
    private int authentication;
    @SerializedName("is_vip")
    private int vip;
    @SerializedName("mediaLevel")
    private int mediaLevel;

    /**
     * Not written to a Parcel, so a parcelled copy starts with false again. No SerializedName is
     * given for it.
     */
    private boolean followShowLoading = false;

    /**
     * Updates the raw code that getFollowStatus returns and that isFollowStatus tests.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public SearchUser() {
    }

    public boolean isFollowShowLoading() {
        return followShowLoading;
    }

    public void setFollowShowLoading(boolean followShowLoading) {
        this.followShowLoading = followShowLoading;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public long getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserName() {
        return userName;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * Treats codes 1 and 3 as following. For example, 0 or 2 gives false and 3 gives true.
     */
    public boolean isFollowStatus() {
        return followStatus == 1 || followStatus == 3;
    }

    public int getGender() {
        return gender;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    /**
     * True only when authentication equals 1.
     */
    public boolean isAuthored() {
        return authentication == 1;
    }

    /**
     * Reads the JSON key is_vip and returns true only for the value 1.
     */
    public boolean isVip() {
        return vip == 1;
    }

    public int getMediaLevel() {
        return mediaLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve fields in a fixed order that the Parcel constructor repeats. sourceUrl and
     * followShowLoading are left out, so they come back as null and false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.icon);
        dest.writeString(this.userName);
        dest.writeString(this.fansNum);
        dest.writeString(this.followNum);
        dest.writeInt(this.followStatus);
        dest.writeInt(this.gender);
        dest.writeString(this.title);
        dest.writeString(this.location);
        dest.writeInt(this.authentication);
        dest.writeInt(this.vip);
        dest.writeInt(this.mediaLevel);
    }

    /**
     * Reads a long, four strings, two ints, two strings and three ints, matching writeToParcel
     * exactly. A mismatch would shift every later value.
     */
    protected SearchUser(Parcel in) {
        this.uid = in.readLong();
        this.icon = in.readString();
        this.userName = in.readString();
        this.fansNum = in.readString();
        this.followNum = in.readString();
        this.followStatus = in.readInt();
        this.gender = in.readInt();
        this.title = in.readString();
        this.location = in.readString();
        this.authentication = in.readInt();
        this.vip = in.readInt();
        this.mediaLevel = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a user through the protected constructor, and
     * newArray to size arrays of users.
     */
    public static final Creator<SearchUser> CREATOR = new Creator<SearchUser>() {
        @Override
        public SearchUser createFromParcel(Parcel source) {
            return new SearchUser(source);
        }

        @Override
        public SearchUser[] newArray(int size) {
            return new SearchUser[size];
        }
    };
}
