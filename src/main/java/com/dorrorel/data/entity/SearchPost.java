/*
 * Holds one forum post hit from a search. Gson fills the annotated fields, and the object can be
 * parceled. The last flag is separate local state set through setLast; it has no JSON key and is
 * not part of the Parcel data.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchPost implements Parcelable {

    @SerializedName("sourceUrl")
    private String sourceUrl;
    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("forumName")
    private String forumName;
    /**
     * The JSON key is putTime, read into pubTime and returned by getPubTime.
     */
    @SerializedName("putTime")
    private String pubTime;
    /**
     * Kept as a String, so callers get the count exactly as the server sent it and must parse it
     * if they need a number.
     */
    @SerializedName("replyCount")
    private String replyCount;
    /**
     * Defaults to false; because writeToParcel skips it, a copy rebuilt from a Parcel always has
     * last false, even if setLast(true) was called on the original.
     */
    private boolean last;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isLast() {
        return last;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getForumName() {
        return forumName;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getReplyCount() {
        return replyCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.forumName);
        dest.writeString(this.pubTime);
        dest.writeString(this.replyCount);
        dest.writeString(this.sourceUrl);
    }

    public SearchPost() {
    }

    /**
     * Read order matches writeToParcel: one long, then five Strings.
     */
    protected SearchPost(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.forumName = in.readString();
        this.pubTime = in.readString();
        this.replyCount = in.readString();
        this.sourceUrl = in.readString();
    }

    public static final Parcelable.Creator<SearchPost> CREATOR = new Parcelable.Creator<SearchPost>() {
        @Override
        public SearchPost createFromParcel(Parcel source) {
            return new SearchPost(source);
        }

        @Override
        public SearchPost[] newArray(int size) {
            return new SearchPost[size];
        }
    };
}
