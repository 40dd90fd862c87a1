/*
 * Pairs one video with one ad entry from JSON and exposes the video as a one-element list. Both
 * objects are parcelled together with their class names so they can be rebuilt.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class XTVInfoVideoList extends Entity implements Parcelable {

    @SerializedName("videoInfo")
    XTVRecommendVideo videoInfo;

    @SerializedName("adInfo")
    BaseFeedEntity adInfo;

    protected XTVInfoVideoList(Parcel in) {
        // Reads videoInfo before adInfo, matching writeToParcel; each read uses that class's
        // loader to find the Parcelable's CREATOR.
        this.videoInfo = in.readParcelable(XTVRecommendVideo.class.getClassLoader());
        this.adInfo = in.readParcelable(BaseFeedEntity.class.getClassLoader());
    }

    public BaseFeedEntity getAdInfo() {
        return adInfo;
    }

    /**
     * Builds a new list on every call that holds only videoInfo; when videoInfo is null, the list
     * still has one element, and that element is null.
     */
    public List<XTVRecommendVideo> getList(){
        List<XTVRecommendVideo> list = new ArrayList<>();
        list.add(videoInfo);
        return list;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.videoInfo, flags);
        dest.writeParcelable(this.adInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XTVInfoVideoList> CREATOR = new Creator<XTVInfoVideoList>() {
        @Override
        public XTVInfoVideoList createFromParcel(Parcel source) {
            return new XTVInfoVideoList(source);
        }

        @Override
        public XTVInfoVideoList[] newArray(int size) {
            return new XTVInfoVideoList[size];
        }
    };
}
