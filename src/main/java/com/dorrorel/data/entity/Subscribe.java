/*
 * Pairs a subscribed tag's id with its name and passes it between components as a Parcelable. It
 * has no SerializedName annotations, so any Gson use would map by the field names tagId and
 * tagName.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于存储订阅标签实体。
 */
public class Subscribe implements Parcelable {

    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagId);
        dest.writeString(this.tagName);
    }

    public Subscribe() {
    }

    /**
     * Reads the int id, then the name, mirroring writeToParcel.
     */
    protected Subscribe(Parcel in) {
        this.tagId = in.readInt();
        this.tagName = in.readString();
    }

    public static final Creator<Subscribe> CREATOR = new Creator<Subscribe>() {
        @Override
        public Subscribe createFromParcel(Parcel source) {
            return new Subscribe(source);
        }

        @Override
        public Subscribe[] newArray(int size) {
            return new Subscribe[size];
        }
    };
}
