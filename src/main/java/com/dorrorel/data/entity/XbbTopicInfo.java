/*
 * Describes a topic (id, title, message, image and a new marker) that Gson parses from JSON and
 * that is passed between components as a Parcelable.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XbbTopicInfo implements Parcelable {
    /**
     * 1 means new; getIsNew treats every other value as not new, and setNew writes only 1 or 0.
     */
    @SerializedName("is_new")
    int isNew;
    @SerializedName("thid")
    int topicId;
    @SerializedName("title")
    String title;
    @SerializedName("message")
    String message;
    @SerializedName("image")
    String image;

    public void setNew(boolean aNew) {
        isNew = aNew ? 1 : 0;
    }

    public boolean getIsNew() {
        return isNew == 1;
    }

    /**
     * Returns topicId, read from the thid key.
     */
    public int getThid() {
        return topicId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order topicId, title, message, image, isNew must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.image);
        dest.writeInt(this.isNew);
    }

    /**
     * This is the only constructor and it is protected, so code outside the package and its
     * subclasses gets instances from CREATOR or from Gson.
     */
    protected XbbTopicInfo(Parcel in) {
        this.topicId = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.image = in.readString();
        this.isNew = in.readInt();
    }

    public static final Creator<XbbTopicInfo> CREATOR = new Creator<XbbTopicInfo>() {
        @Override
        public XbbTopicInfo createFromParcel(Parcel source) {
            return new XbbTopicInfo(source);
        }

        @Override
        public XbbTopicInfo[] newArray(int size) {
            return new XbbTopicInfo[size];
        }
    };
}
