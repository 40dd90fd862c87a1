/*
 * Describes one contact entry parsed by Gson: user id, name, avatar icon, a VIP flag, a mobile
 * number and a follow status. It also has realName and followRequest, which come with setters. It
 * is Parcelable so it can be passed between Android components, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Contacts implements Parcelable {
    @SerializedName("uid")
    private long uid;
    @SerializedName("username")
    private String username;
    @SerializedName("icon")
    private String icon;
    @SerializedName("is_vip")
    private int vip;
    /**
     * Mapped from the short JSON key mo and held as a long, so a leading zero in the number is not
     * kept.
     */
    @SerializedName("mo")
    private long mobile;

    @SerializedName("followStatus")
    private int followStatus;

    private String realName;

    /**
     * Not written to or read from the Parcel, so a contact read back from one always has it false.
     */
    private boolean  followRequest = false;

    public Contacts() {

    }

    /**
     * Reads uid, username, icon, vip, mobile, followStatus and realName in the order writeToParcel
     * writes them; changing one side alone shifts every later value.
     */
    protected Contacts(Parcel in) {
        uid = in.readLong();
        username = in.readString();
        icon = in.readString();
        vip = in.readInt();
        mobile = in.readLong();
        followStatus = in.readInt();
        realName = in.readString();
    }

    public long getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Only vip 1 counts as VIP; the 0 left by a missing is_vip does not.
     */
    public boolean isVip() {
        return vip == 1;
    }

    public long getMobile() {
        return mobile;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public boolean isFollowRequest() {
        return followRequest;
    }

    public void setFollowRequest(boolean followRequest) {
        this.followRequest = followRequest;
    }

    /**
     * followStatus is the only JSON-mapped field with a setter, so it can be changed in place.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(username);
        dest.writeString(icon);
        dest.writeInt(vip);
        dest.writeLong(mobile);
        dest.writeInt(followStatus);
        dest.writeString(realName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel and newArray delegate to parseContacts and newContactsArray; parseContacts
     * calls the protected Parcel constructor.
     */
    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        public Contacts parseContacts(Parcel parcel) {
            return new Contacts(parcel);
        }

        public Contacts[] newContactsArray(int size) {
            return new Contacts[size];
        }

        @Override
        public Contacts createFromParcel(Parcel in) {
            return parseContacts(in);
        }

        @Override
        public Contacts[] newArray(int size) {
            return newContactsArray(size);
        }
    };
}
