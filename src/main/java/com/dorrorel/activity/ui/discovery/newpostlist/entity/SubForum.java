/*
 * Sub-forum record filled from JSON by Gson and made Parcelable so it can be written to and
 * rebuilt from a Parcel. Its five fields are read-only after creation.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubForum implements Parcelable {

    @SerializedName("forumId")
    private int forumId;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("forumImage")
    private String forumImage;
    @SerializedName("forumPostCount")
    private String forumPostCount;
    @SerializedName("forumReplyCount")
    private String forumReplyCount;

    /**
     * Reads in exactly the order writeToParcel writes: one int, then name, image, post count and
     * reply count; any change must be made in both places.
     */
    protected SubForum(Parcel in) {
        forumId = in.readInt();
        forumName = in.readString();
        forumImage = in.readString();
        forumPostCount = in.readString();
        forumReplyCount = in.readString();
    }

    public int getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public String getForumImage() {
        return forumImage;
    }

    public String getForumPostCount() {
        return forumPostCount;
    }

    public String getForumReplyCount() {
        return forumReplyCount;
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(forumId);
        dest.writeString(forumName);
        dest.writeString(forumImage);
        dest.writeString(forumPostCount);
        dest.writeString(forumReplyCount);
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<SubForum> CREATOR = new Creator<SubForum>() {
        @Override
        public SubForum createFromParcel(Parcel in) {
            return new SubForum(in);
        }

        @Override
        public SubForum[] newArray(int size) {
            return new SubForum[size];
        }
    };
}
