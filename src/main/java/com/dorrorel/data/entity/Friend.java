/*
 * Holds one friend record parsed by Gson and makes it Parcelable and usable by the
 * duplicate-removal helpers. The Parcel constructor and writeToParcel walk the same ten fields in
 * the same order, with sid last even though it is declared first. For duplicate checks the record
 * reports sid as its id and a fixed type of 0.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

/**
 * 朋友
 */
public class Friend implements Parcelable, RemoveDuplicateHelper {

    /**
     * Has no getter; it is used only as the id returned by getRdhId.
     */
    @SerializedName("sid")
    private long sid;
    @SerializedName("name")
    private String name;
    @SerializedName("uid")
    private int uid;
    @SerializedName("icon")
    private String icon;
    @SerializedName("gender")
    private int gender;
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private String time;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("type")
    private int type;

    @SerializedName("id")
    private int id;

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public int getGender() {
        return gender;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public Friend() {
    }

    /**
     * Reads mirror writeToParcel: name, uid, icon, gender, content, time, imageUrl, type, id, sid.
     * A new field must be added at the same position on both sides.
     */
    protected Friend(Parcel in) {
        this.name = in.readString();
        this.uid = in.readInt();
        this.icon = in.readString();
        this.gender = in.readInt();
        this.content = in.readString();
        this.time = in.readString();
        this.imageUrl = in.readString();
        this.type = in.readInt();
        this.id = in.readInt();
        this.sid = in.readLong();
    }

    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.uid);
        dest.writeString(this.icon);
        dest.writeInt(this.gender);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        // Written last to match the read order, not the order in which fields are declared.
        dest.writeLong(this.sid);
    }

    @Override
    public boolean isRdh() {
        return true;
    }

    @Override
    public Object getRdhId() {
        // The long sid is autoboxed, so the id handed out is a Long, not the int uid or int id.
        return sid;
    }

    @Override
    public Object getRdhType() {
        // Boxed Integer 0 for every friend, so the type value never differs between friends.
        return 0;
    }
}
