/*
 * Models a single forum in community search results: an id, a name, post and thread counts kept as
 * strings, and a collection flag stored as an int. Gson fills the fields from JSON. writeToParcel
 * and the Parcel constructor move the same five values in the same order.
 * SearchCommunityForumInfoEntity nests one of these as its main forum.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchCommunityForumEntity implements Parcelable {

    @SerializedName("fid")
    private long fid;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("posts")
    private String posts;
    @SerializedName("threads")
    private String threads;
    /**
     * Kept as the raw int so it can be parceled with writeInt; a missing JSON key leaves it at 0.
     */
    @SerializedName("isCollection")
    private int collection;

    public long getFid() {
        return fid;
    }

    public String getForumName() {
        return forumName;
    }

    public String getPosts() {
        return posts;
    }

    public String getThreads() {
        return threads;
    }

    /**
     * Only the value 1 counts as collected; 0, 2 or -1 all return false.
     */
    public boolean isCollection() {
        return this.collection == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.fid);
        dest.writeString(this.forumName);
        dest.writeString(this.posts);
        dest.writeString(this.threads);
        dest.writeInt(this.collection);
    }

    public SearchCommunityForumEntity() {
    }

    protected SearchCommunityForumEntity(Parcel in) {
        this.fid = in.readLong();
        this.forumName = in.readString();
        this.posts = in.readString();
        this.threads = in.readString();
        this.collection = in.readInt();
    }

    public static final Creator<SearchCommunityForumEntity> CREATOR = new Creator<SearchCommunityForumEntity>() {
        @Override
        public SearchCommunityForumEntity createFromParcel(Parcel source) {
            return new SearchCommunityForumEntity(source);
        }

        @Override
        public SearchCommunityForumEntity[] newArray(int size) {
            return new SearchCommunityForumEntity[size];
        }
    };
}
