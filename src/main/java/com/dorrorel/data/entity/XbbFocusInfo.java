/*
 * Holds one focus entry made of two numeric ids, a type code, a title, a message and an image
 * link. Gson reads it from JSON, and it is parcelled in a fixed field order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XbbFocusInfo implements Parcelable {

    /**
     * The fields have package access, so classes in this package can set them without going
     * through the setters.
     */
    @SerializedName("xid")
    long xid;

    @SerializedName("uid")
    long uid;

    @SerializedName("ftype")
    int ftype;

    @SerializedName("title")
    String title;

    @SerializedName("message")
    String message;

    /**
     * JSON key "image" fills imageUrl, and key "message" fills the field that getMsg and setMsg
     * use.
     */
    @SerializedName("image")
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMsg() {
        return message;
    }

    public void setMsg(String msg) {
        this.message = msg;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getXid() {
        return xid;
    }

    public void setXid(long xid) {
        this.xid = xid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes xid, uid, ftype, title, message and imageUrl; the Parcel constructor reads the same
     * six values in the same order, so a change to one needs the same change to the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.xid);
        dest.writeLong(this.uid);
        dest.writeInt(this.ftype);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.imageUrl);
    }

    protected XbbFocusInfo(Parcel in) {
        this.xid = in.readLong();
        this.uid = in.readLong();
        this.ftype = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * createFromParcel rebuilds through the Parcel constructor, while newArray only allocates an
     * array whose slots are all null.
     */
    public static final Creator<XbbFocusInfo> CREATOR = new Creator<XbbFocusInfo>() {
        @Override
        public XbbFocusInfo createFromParcel(Parcel source) {
            return new XbbFocusInfo(source);
        }

        @Override
        public XbbFocusInfo[] newArray(int size) {
            return new XbbFocusInfo[size];
        }
    };
}
