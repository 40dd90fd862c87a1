/*
 * Holds one topic search result parsed from JSON. Setters let callers change each parsed value,
 * and a Parcelable form moves the topic between components.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchTopic implements Parcelable {

    @SerializedName("thid")
    private int threadId;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("views")
    private String views;
    @SerializedName("image")
    private String image;
    @SerializedName("flag")
    private int flag;
    /**
     * Read by Gson and returned by getSourceUrl, but writeToParcel skips it, so a copy made from a
     * Parcel has null here.
     */
    @SerializedName("sourceUrl")
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getThid() {
        return threadId;
    }

    public void setThid(int thid) {
        this.threadId = thid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the raw flag, while isOperateTopic tests only for the value 1. For example, a flag
     * of 2 makes getFlag return 2 and isOperateTopic return false.
     */
    public int getFlag() {
        return flag;
    }

    public boolean isOperateTopic() {
        return flag == 1;
    }

    /**
     * Changes both what getFlag returns and the result of isOperateTopic.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Lists every field except sourceUrl, with string values in single quotes. A null title prints
     * as title='null'.
     */
    @Override
    public String toString() {
        return "SearchTopic{" +
                "thid=" + threadId +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", views='" + views + '\'' +
                ", image='" + image + '\'' +
                ", flag=" + flag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the int id, four strings and the int flag. The Parcel constructor must read them in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.threadId);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.views);
        dest.writeString(this.image);
        dest.writeInt(this.flag);
    }

    public SearchTopic() {
    }

    protected SearchTopic(Parcel in) {
        this.threadId = in.readInt();
        this.title = in.readString();
        this.message = in.readString();
        this.views = in.readString();
        this.image = in.readString();
        this.flag = in.readInt();
    }

    /**
     * Android uses this to rebuild topics from a Parcel through the protected constructor and to
     * size arrays of them.
     */
    public static final Creator<SearchTopic> CREATOR = new Creator<SearchTopic>() {
        @Override
        public SearchTopic createFromParcel(Parcel source) {
            return new SearchTopic(source);
        }

        @Override
        public SearchTopic[] newArray(int size) {
            return new SearchTopic[size];
        }
    };
}
