/*
 * Represents one news item in search results: an id, title, picture, time, comment count and
 * source URL from JSON, plus a last flag set in code. Only the six JSON-backed values are
 * parceled, and the Parcel constructor reads them back in the same order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchNews implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("pic")
    private String pic;
    @SerializedName("time")
    private String time;
    @SerializedName("commentCount")
    private String commentCount;
    @SerializedName("sourceUrl")
    private String sourceUrl;
    /**
     * This flag is not part of the Parcel, so a copy rebuilt through CREATOR always starts with
     * last set to false, whatever the sender held.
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

    public String getPic() {
        return pic;
    }

    public String getTime() {
        return time;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public SearchNews() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six values in the order id, title, pic, time, commentCount, sourceUrl; the read
        // constructor mirrors this sequence exactly.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeString(this.time);
        dest.writeString(this.commentCount);
        dest.writeString(this.sourceUrl);
    }

    protected SearchNews(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.pic = in.readString();
        this.time = in.readString();
        this.commentCount = in.readString();
        this.sourceUrl = in.readString();
    }

    public static final Creator<SearchNews> CREATOR = new Creator<SearchNews>() {
        @Override
        public SearchNews createFromParcel(Parcel source) {
            return new SearchNews(source);
        }

        @Override
        public SearchNews[] newArray(int size) {
            return new SearchNews[size];
        }
    };
}
