/*
 * Describes one forum offered in a search filter: its name, post and theme counts as strings, and
 * an int id. Gson fills it from JSON, and it is parceled so that SearchFilter can carry a typed
 * list of these.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchForumInfo implements Parcelable {

    @SerializedName("forumName")
    private String forumName;
    @SerializedName("postNums")
    private String postNums;
    @SerializedName("themeNums")
    private String themeNums;
    /**
     * Unlike the long forum ids in the community-search entities, this id is an int; a missing key
     * leaves it at 0.
     */
    @SerializedName("forumId")
    private int forumId;

    public String getForumName() {
        return forumName;
    }

    public String getPostNums() {
        return postNums;
    }

    public String getThemeNums() {
        return themeNums;
    }

    public int getForumId() {
        return forumId;
    }

    public SearchForumInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings and then one int. The Parcel constructor reads in the same order,
        // so a change on one side must be matched on the other.
        dest.writeString(this.forumName);
        dest.writeString(this.postNums);
        dest.writeString(this.themeNums);
        dest.writeInt(this.forumId);
    }

    protected SearchForumInfo(Parcel in) {
        this.forumName = in.readString();
        this.postNums = in.readString();
        this.themeNums = in.readString();
        this.forumId = in.readInt();
    }

    public static final Creator<SearchForumInfo> CREATOR = new Creator<SearchForumInfo>() {
        @Override
        public SearchForumInfo createFromParcel(Parcel source) {
            return new SearchForumInfo(source);
        }

        @Override
        public SearchForumInfo[] newArray(int size) {
            return new SearchForumInfo[size];
        }
    };
}
