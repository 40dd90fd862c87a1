/*
 * Holds one video search result that carries author, browse count, copywriter text and tvlink in
 * addition to the basic video data. Gson fills the annotated fields from JSON. All eleven fields
 * round-trip through a Parcel, and toString prints every one of them.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchVideoEntity implements Parcelable {
    @SerializedName("videoPic")
    private String videoPic;
    @SerializedName("videoTitle")
    private String videoTitle;
    /**
     * The only field that is not a String. It is written and read as a long between videoTitle and
     * viewNum in the Parcel.
     */
    @SerializedName("videoId")
    private long videoId;
    @SerializedName("viewNum")
    private String viewNum;
    @SerializedName("pdate")
    private String pdate;
    @SerializedName("duration")
    private String duration;
    @SerializedName("sourceUrl")
    private String sourceUrl;
    @SerializedName("tvlink")
    private String tvlink;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("browseCount")
    private String browseCount;
    @SerializedName("copywriter")
    private String copywriter;

    public String getBrowseCount() {
        return browseCount;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getPdate() {
        return pdate;
    }

    public String getDuration() {
        return duration;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTvlink() {
        return tvlink;
    }

    public String getAuthorName() {
        return authorName;
    }

    /**
     * Prints every field in declaration order, with strings in single quotes. Null values appear
     * as the text null.
     */
    @Override
    public String toString() {
        return "SearchVideoEntity{" +
                "videoPic='" + videoPic + '\'' +
                ", videoTitle='" + videoTitle + '\'' +
                ", videoId=" + videoId +
                ", viewNum='" + viewNum + '\'' +
                ", pdate='" + pdate + '\'' +
                ", duration='" + duration + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", tvlink='" + tvlink + '\'' +
                ", authorName='" + authorName + '\'' +
                ", browseCount='" + browseCount + '\'' +
                ", copywriter='" + copywriter + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eleven fields, with a long in third place and strings everywhere else, and the
     * Parcel constructor must read them in exactly this order. Because ten of the fields are
     * strings, swapping two writes would not fail at runtime but would silently swap those values
     * in every copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoPic);
        dest.writeString(this.videoTitle);
        dest.writeLong(this.videoId);
        dest.writeString(this.viewNum);
        dest.writeString(this.pdate);
        dest.writeString(this.duration);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.tvlink);
        dest.writeString(this.authorName);
        dest.writeString(this.browseCount);
        dest.writeString(this.copywriter);
    }

    public SearchVideoEntity() {
    }

    /**
     * Restores the fields in write order. Adding a field means adding a matching write and read at
     * the same position in both methods.
     */
    protected SearchVideoEntity(Parcel in) {
        this.videoPic = in.readString();
        this.videoTitle = in.readString();
        this.videoId = in.readLong();
        this.viewNum = in.readString();
        this.pdate = in.readString();
        this.duration = in.readString();
        this.sourceUrl = in.readString();
        this.tvlink = in.readString();
        this.authorName = in.readString();
        this.browseCount = in.readString();
        this.copywriter = in.readString();
    }

    /**
     * Lets Android rebuild entities from a Parcel, and lets SearchVideoNew read its video list
     * through createTypedArrayList.
     */
    public static final Creator<SearchVideoEntity> CREATOR = new Creator<SearchVideoEntity>() {
        @Override
        public SearchVideoEntity createFromParcel(Parcel source) {
            return new SearchVideoEntity(source);
        }

        @Override
        public SearchVideoEntity[] newArray(int size) {
            return new SearchVideoEntity[size];
        }
    };
}
