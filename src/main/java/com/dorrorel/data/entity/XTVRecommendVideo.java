package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description：推荐视频的内容
 */

public class XTVRecommendVideo extends XbbRecommendVideo implements Parcelable {



    /**
     * The duplicate-removal key is the inherited videoId.
     */
    @Override
    public Object getRdhId() {
        return videoId;
    }

    /**
     * This class adds no fields, so its parcel layout is entirely the superclass's. The Parcel
     * constructor only delegates.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public XTVRecommendVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected XTVRecommendVideo(Parcel in) {
        super(in);
    }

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

}
