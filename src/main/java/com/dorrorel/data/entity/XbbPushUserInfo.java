/*
 * Models a user entry that Gson parses from JSON through the SerializedName keys and that is
 * passed between Android components as a Parcelable. Integer codes from the server are read
 * through boolean helpers: gender 1 or 2, vip 1, and a four-state follow code whose odd values
 * mean followed. writeToParcel and the Parcel constructor must keep the same field order (uid,
 * username, vip, xbbLevel, follow, icon, pushType, gender), or every later field is read from the
 * wrong slot.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XbbPushUserInfo implements Parcelable {
    @SerializedName("icon")
    String icon;
    @SerializedName("username")
    String username;
    @SerializedName("pushtype")
    private String pushType;
    @SerializedName("gender")
    int gender;
    @SerializedName("is_vip")
    private int vip;
    @SerializedName("xbblevel")
    private String xbbLevel;
    @SerializedName("uid")
    int uid;
    @SerializedName("is_follow")
    private int follow;


    public int getGender() {
        return gender;
    }

    /**
     * A gender value other than 1 or 2, such as 0, makes both isMale and isFemale false.
     */
    public boolean isMale() {
        return gender == 1;
    }

    public boolean isFemale() {
        return gender == 2;
    }

    public int getUid() {
        return uid;
    }

    public String getPushType() {
        return pushType;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIcon() {
        return icon;
    }

    public Boolean isVip() {
        return vip == 1;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getXbblevel() {
        return xbbLevel;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    /**
     * Sets or clears only the low bit of follow and keeps the rest of the state. With isFollow
     * true, 0 becomes 1 and 2 becomes 3; with false, 1 becomes 0 and 3 becomes 2. A value already
     * in the asked state, or outside 0 to 3, is left unchanged, so calling it twice does nothing
     * more.
     */
    public void setIsFollow(boolean isFollow) {
        //等于1 本来就已经选中状态
        if (isFollow) {
            if (this.follow == 0) {
                this.follow = 1;
            } else if (this.follow == 2) {
                this.follow = 3;
            }
        } else {//本来就是不选中
            if (this.follow == 1) {
                this.follow = 0;
            } else if (this.follow == 3) {
                this.follow = 2;
            }
        }
    }

    /**
     * Counts follow codes 1 and 3 as followed, the states setIsFollow(true) produces;
     * getFollowStatus gives the same answer as a primitive boolean.
     */
    public Boolean isFollow() {
        return follow == 1 || follow == 3;
    }

    public boolean getFollowStatus() {
        return follow == 1 || follow == 3;
    }

    public static final Creator<XbbPushUserInfo> CREATOR = new Creator<XbbPushUserInfo>() {
        @Override
        public XbbPushUserInfo createFromParcel(Parcel in) {
            return new XbbPushUserInfo(in);
        }

        @Override
        public XbbPushUserInfo[] newArray(int size) {
            return new XbbPushUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.username);
        dest.writeInt(this.vip);
        dest.writeString(this.xbbLevel);
        dest.writeInt(this.follow);
        dest.writeString(this.icon);
        dest.writeString(this.pushType);
        dest.writeInt(this.gender);
    }

    protected XbbPushUserInfo(Parcel in) {
        this.uid = in.readInt();
        this.username = in.readString();
        this.vip = in.readInt();
        this.xbbLevel = in.readString();
        this.follow = in.readInt();
        this.icon = in.readString();
        this.pushType = in.readString();
        this.gender = in.readInt();
    }

    public XbbPushUserInfo() {
    }
}
