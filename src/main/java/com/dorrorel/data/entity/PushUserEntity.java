/*
 * Describes one user in a push list as Gson parses it. follow is the one value callers can change
 * afterwards, through setFollow. Parceling writes fields in a fixed order that the Parcel
 * constructor reads back, and CREATOR links that constructor to Android's Parcelable machinery.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PushUserEntity implements Parcelable {
    @SerializedName("uid")
    private int uid;

    @SerializedName("username")
    private String userName;//用户名

    @SerializedName("xbblevel")
    private String xbbLevel;

    @SerializedName("icon")
    private String icon;//头像链接

    /**
     * Kept as the raw int from JSON; unlike vip, it has no boolean getter.
     */
    @SerializedName("follow")
    private int follow;

    @SerializedName("is_vip")
    private int vip;

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getXbbLevel() {
        return xbbLevel;
    }

    public String getIcon() {
        return icon;
    }

    public int getFollow() {
        return follow;
    }

    /**
     * Exactly 1 means true. Zero, a missing key or any other number gives false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    public void setFollow(final int follow) {
        this.follow = follow;
    }

    /**
     * Writes uid, userName, xbbLevel, icon, follow in that order. The Parcel constructor reads the
     * same sequence, so a new field has to go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.xbbLevel);
        dest.writeString(this.icon);
        dest.writeInt(this.follow);
    }


    @Override
    public String toString() {
        // Builds a debug string from uid, userName, xbbLevel, icon and follow, quoting the three
        // strings.
        return "PushUserEntity{" +
                "uid=" + uid +
                ", userName='" + userName + '\'' +
                ", xbbLevel='" + xbbLevel + '\'' +
                ", icon='" + icon + '\'' +
                ", follow=" + follow +
                '}';
    }

    public PushUserEntity() {
    }

    protected PushUserEntity(Parcel in) {
        this.uid = in.readInt();
        this.userName = in.readString();
        this.xbbLevel = in.readString();
        this.icon = in.readString();
        this.follow = in.readInt();
    }

    public static final Creator<PushUserEntity> CREATOR = new Creator<PushUserEntity>() {

        @Override
        public PushUserEntity createFromParcel(final Parcel source) {
            return new PushUserEntity(source);
        }

        @Override
        public PushUserEntity[] newArray(final int size) {
            return new PushUserEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
