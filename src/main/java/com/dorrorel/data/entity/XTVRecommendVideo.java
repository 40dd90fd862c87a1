/*
 * Adds a favourite flag to the inherited recommended-video data and parcels it after the
 * superclass's fields.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Description：推荐视频的内容
 */

public class XTVRecommendVideo extends XbbRecommendVideo implements Parcelable {



    /**
     * Overrides with the inherited videoId, boxed as an Object.
     */
    @Override
    public Object getRdhId() {
        return videoId;
    }

    /**
     * The superclass's parcel layout, then the favourite flag; the Parcel constructor reads them
     * in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(isCollection);
    }

    public XTVRecommendVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected XTVRecommendVideo(Parcel in) {
        super(in);
        isCollection = in.readInt();
    }

    /**
     * createFromParcel builds through the protected Parcel constructor, so both the superclass
     * values and the favourite flag are restored.
     */
    public static final Creator<XTVRecommendVideo> CREATOR = new Creator<XTVRecommendVideo>() {
        @Override
        public XTVRecommendVideo createFromParcel(Parcel source) {
            return new XTVRecommendVideo(source);
        }

        @Override
        public XTVRecommendVideo[] newArray(int size) {
            return new XTVRecommendVideo[size];
        }
    };

    /** 1 when the user has made the video a favourite. */
    @SerializedName("isCollection")
    int isCollection;

    /**
     * True only for exactly 1, so a server value of 2 reads as false.
     */
    public boolean getIsCollection() {
        return isCollection == 1;
    }

    /**
     * Stores true as 1 and false as 0, so getIsCollection returns whatever was set here.
     */
    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection ? 1 : 0;
    }
}
