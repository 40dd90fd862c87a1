/*
 * Describes one forum choice inside the community-search filter, with two long ids and a name
 * mapped from JSON, and parcels itself for the nested list in SearchCommunityFilterEntity.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchCommunityFilterForumsEntity implements Parcelable {

    @SerializedName("forumId")
    private long forumId;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("fid")
    private long fid;

    public long getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public long getFid() {
        return fid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read constructor takes values in this same order of long, string, long, so
        // reordering one side alone makes every later field be misread.
        dest.writeLong(this.forumId);
        dest.writeString(this.forumName);
        dest.writeLong(this.fid);
    }

    public SearchCommunityFilterForumsEntity() {
    }

    protected SearchCommunityFilterForumsEntity(Parcel in) {
        this.forumId = in.readLong();
        this.forumName = in.readString();
        this.fid = in.readLong();
    }

    /**
     * SearchCommunityFilterEntity passes this to createTypedArrayList, so each element of its
     * forums list is built through createFromParcel here.
     */
    public static final Creator<SearchCommunityFilterForumsEntity> CREATOR = new Creator<SearchCommunityFilterForumsEntity>() {
        @Override
        public SearchCommunityFilterForumsEntity createFromParcel(Parcel source) {
            return new SearchCommunityFilterForumsEntity(source);
        }

        @Override
        public SearchCommunityFilterForumsEntity[] newArray(int size) {
            return new SearchCommunityFilterForumsEntity[size];
        }
    };
}
