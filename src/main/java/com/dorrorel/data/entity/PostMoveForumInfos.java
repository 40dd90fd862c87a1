/*
 * One forum that a post can be moved to, shown as a child row under a section header; Gson fills
 * its id and name, and the Parcel carries the id first and then the name.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class PostMoveForumInfos extends SectionPositionImpl implements Parcelable {

    @SerializedName("fid")
    private int forumId;
    @SerializedName("forumName")
    private String forumName;

    /**
     * Returns forumId, which Gson reads from the JSON key "fid".
     */
    public int getFid() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.forumId);
        dest.writeString(this.forumName);
    }

    public PostMoveForumInfos() {
    }

    /**
     * Reads the id and then the name, matching writeToParcel; reordering either side breaks the
     * round trip.
     */
    protected PostMoveForumInfos(Parcel in) {
        this.forumId = in.readInt();
        this.forumName = in.readString();
    }

    public static final Creator<PostMoveForumInfos> CREATOR = new Creator<PostMoveForumInfos>() {
        @Override
        public PostMoveForumInfos createFromParcel(Parcel source) {
            return new PostMoveForumInfos(source);
        }

        @Override
        public PostMoveForumInfos[] newArray(int size) {
            return new PostMoveForumInfos[size];
        }
    };
}
