/*
 * Bundles a VideoInfo, share data, a series list and a recommendation list (JSON key
 * recomendList), parsed by Gson and passed as a Parcelable. The nested objects parcel themselves,
 * so their own CREATORs and writeToParcel methods decide their layout. This class fixes only the
 * order of the four parts.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoDetailInfo implements Parcelable {

    @SerializedName("videoInfo")
    private VideoInfo videoInfo;
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;
    @SerializedName("seriesInfo")
    private List<SeriesInfo> seriesInfoList;
    @SerializedName("recomendList")
    private List<VideoRecommend> videoRecommendList;

    public VideoDetailInfo() {
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public List<SeriesInfo> getSeriesInfoList() {
        return seriesInfoList;
    }

    public List<VideoRecommend> getVideoRecommendList() {
        return videoRecommendList;
    }

    /**
     * Reads the four parts in the order writeToParcel writes them; readParcelable uses each type's
     * class loader to find its CREATOR, and createTypedArrayList returns null where a null list
     * was written.
     */
    protected VideoDetailInfo(Parcel in) {
        videoInfo = in.readParcelable(VideoInfo.class.getClassLoader());
        shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        seriesInfoList = in.createTypedArrayList(SeriesInfo.CREATOR);
        videoRecommendList = in.createTypedArrayList(VideoRecommend.CREATOR);
    }

    public static final Creator<VideoDetailInfo> CREATOR = new Creator<VideoDetailInfo>() {
        @Override
        public VideoDetailInfo createFromParcel(Parcel in) {
            return new VideoDetailInfo(in);
        }

        @Override
        public VideoDetailInfo[] newArray(int size) {
            return new VideoDetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(videoInfo, flags);
        dest.writeParcelable(shareInfo, flags);
        dest.writeTypedList(seriesInfoList);
        dest.writeTypedList(videoRecommendList);
    }
}
