/*
 * Models one notification that Gson reads from JSON and that is passed as a Parcelable: a sender,
 * text, a time string, an optional picture and a list of text-link pairs. The pinned flag has no
 * SerializedName key and is set through setPinned; it is still written to the Parcel, so it
 * survives the trip. writeToParcel and the Parcel constructor share one field order, ending with
 * pinned as a byte.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class XcarNotify implements Parcelable {

    @SerializedName("id")
    private String notifyId;
    @SerializedName("avatarType")
    private int avatarType;
    @SerializedName("username")
    private String username;
    @SerializedName("content")
    private String content;
    @SerializedName("datetime")
    private String datetime;
    @SerializedName("linkArr")
    private List<XcarNotifyLink> links;
    @SerializedName("pic")
    private String pic;
    @SerializedName("picLink")
    private String picLink;

    private boolean pinned;

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return datetime;
    }

    public XcarNotify() {
    }

    public String getId() {
        return notifyId;
    }

    /**
     * getType returns the avatarType code and getTime returns the raw datetime string; neither is
     * converted here.
     */
    public int getType() {
        return avatarType;
    }

    public String getUsername() {
        return username;
    }

    public List<XcarNotifyLink> getLinks() {
        return links;
    }

    public String getPic() {
        return pic;
    }

    public String getPicLink() {
        return picLink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.notifyId);
        dest.writeInt(this.avatarType);
        dest.writeString(this.username);
        dest.writeString(this.content);
        dest.writeString(this.datetime);
        dest.writeList(this.links);
        dest.writeString(this.pic);
        dest.writeString(this.picLink);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
    }

    protected XcarNotify(Parcel in) {
        this.notifyId = in.readString();
        this.avatarType = in.readInt();
        this.username = in.readString();
        this.content = in.readString();
        this.datetime = in.readString();
        // A new ArrayList is created before readList fills it, so links is never null after
        // unparcelling; the XcarNotifyLink class loader is passed so the list elements can be
        // re-created.
        this.links = new ArrayList<>();
        in.readList(this.links, XcarNotifyLink.class.getClassLoader());
        this.pic = in.readString();
        this.picLink = in.readString();
        // Any non-zero byte reads back as true, matching the 1 or 0 written for pinned.
        this.pinned = in.readByte() != 0;
    }

    public static final Creator<XcarNotify> CREATOR = new Creator<XcarNotify>() {
        @Override
        public XcarNotify createFromParcel(Parcel source) {
            return new XcarNotify(source);
        }

        @Override
        public XcarNotify[] newArray(int size) {
            return new XcarNotify[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
