/*
 * Pairs a forum id with its name for the other-forums list of a forum search result. An entry is
 * either filled by Gson or built directly, and it parcels as a long followed by a string.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchCommunityOtherForums implements Parcelable {


    @SerializedName("fid")
    private long fid;
    @SerializedName("forumName")
    private String forumName;

    public long getFid() {
        return fid;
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
        dest.writeLong(this.fid);
        dest.writeString(this.forumName);
    }

    public SearchCommunityOtherForums() {
    }

    /**
     * Builds an entry in code without JSON; both values are stored as given, with no check on the
     * id and none against a null name.
     */
    public SearchCommunityOtherForums(long fid, String forumName) {
        this.fid = fid;
        this.forumName = forumName;
    }

    protected SearchCommunityOtherForums(Parcel in) {
        this.fid = in.readLong();
        this.forumName = in.readString();
    }

    /**
     * SearchCommunityForumInfoEntity hands this to createTypedArrayList to rebuild its otherForums
     * list element by element.
     */
    public static final Creator<SearchCommunityOtherForums> CREATOR = new Creator<SearchCommunityOtherForums>() {
        @Override
        public SearchCommunityOtherForums createFromParcel(Parcel source) {
            return new SearchCommunityOtherForums(source);
        }

        @Override
        public SearchCommunityOtherForums[] newArray(int size) {
            return new SearchCommunityOtherForums[size];
        }
    };
}
