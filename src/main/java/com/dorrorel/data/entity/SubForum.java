/*
 * Holds one sub-forum: its id, name, icon and two counts kept as strings, filled by Gson or the
 * setters and carried as a Parcelable. The fields are package-private, so other classes in this
 * package can read and write them without the accessors.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubForum implements Parcelable {

    @SerializedName("forumId")
    int forumId;

    @SerializedName("forumName")
    String forumName;

    @SerializedName("forumIcon")
    String forumIcon;

    /**
     * The JSON key is "themeNum", while the field and accessors say forumNum, and only the
     * annotation binds them. It is kept as a String, so a number keeps the text the server sent.
     */
    @SerializedName("themeNum")
    String forumNum;

    @SerializedName("postNum")
    String postNum;

    public int getForumId() {
        return forumId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getForumIcon() {
        return forumIcon;
    }

    public void setForumIcon(String forumIcon) {
        this.forumIcon = forumIcon;
    }

    public String getForumNum() {
        return forumNum;
    }

    public void setForumNum(String forumNum) {
        this.forumNum = forumNum;
    }

    public String getPostNum() {
        return postNum;
    }

    public void setPostNum(String postNum) {
        this.postNum = postNum;
    }

    /**
     * Reads in the order writeToParcel writes: one int, then four strings.
     */
    protected SubForum(Parcel in) {
        forumId = in.readInt();
        forumName = in.readString();
        forumIcon = in.readString();
        forumNum = in.readString();
        postNum = in.readString();
    }

    public SubForum() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(forumId);
        dest.writeString(forumName);
        dest.writeString(forumIcon);
        dest.writeString(forumNum);
        dest.writeString(postNum);
    }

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
