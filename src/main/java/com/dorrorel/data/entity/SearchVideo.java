/*
 * Carries one video search result parsed by Gson. It can be used as a Parcelable and as a
 * multi-type list entry whose view type is always VIDEO_NORMAL_TYPE.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class SearchVideo implements Parcelable, MultiItemEntity {
    @SerializedName("videoPic")
    private String videoPic;
    @SerializedName("videoTitle")
    private String videoTitle;
    @SerializedName("videoId")
    private long videoId;
    @SerializedName("viewNum")
    private String viewNum;
    @SerializedName("pdate")
    private String pdate;
    @SerializedName("classifyName")
    private String classifyName;
    @SerializedName("duration")
    private String duration;
    @SerializedName("sourceUrl")
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getPdate() {
        return pdate;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public SearchVideo() {
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The single view type this class returns from getItemType. An adapter keyed on item types
     * sees every SearchVideo as type 1.
     */
    public static final int VIDEO_NORMAL_TYPE = 1;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the picture, title and id go into the Parcel, so viewNum, pdate, classifyName, duration
     * and sourceUrl come back null in a copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoPic);
        dest.writeString(this.videoTitle);
        dest.writeLong(this.videoId);
    }

    /**
     * Reads the two strings and then the long, in the order writeToParcel wrote them.
     */
    protected SearchVideo(Parcel in) {
        this.videoPic = in.readString();
        this.videoTitle = in.readString();
        this.videoId = in.readLong();
    }

    public static final Creator<SearchVideo> CREATOR = new Creator<SearchVideo>() {
        @Override
        public SearchVideo createFromParcel(Parcel source) {
            return new SearchVideo(source);
        }

        @Override
        public SearchVideo[] newArray(int size) {
            return new SearchVideo[size];
        }
    };

    /**
     * Satisfies MultiItemEntity with a fixed value, so no field affects the view type.
     */
    @Override
    public int getItemType() {
        return VIDEO_NORMAL_TYPE;
    }
}
