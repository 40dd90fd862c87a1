/*
 * One entry of a recommendation list (id, title, image, views text and playback), parsed by Gson
 * and passed between Android components as a Parcelable. Its only constructor reads from a Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveRecommendInfo implements Parcelable {
    @SerializedName("imgurl")
    String imgUrl;
    @SerializedName("playback")
    String playback;
    /**
     * rid is the only non-String value and is written first.
     */
    @SerializedName("rid")
    long rid;
    @SerializedName("title")
    String title;
    @SerializedName("views")
    String views;

    /**
     * Reads rid, title, imgUrl, views and playback, which is the order writeToParcel writes them,
     * not the order the fields are declared. Changing one side without the other mixes up the
     * strings.
     */
    protected LiveRecommendInfo(Parcel in) {
        rid = in.readLong();
        title = in.readString();
        imgUrl = in.readString();
        views = in.readString();
        playback = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rid);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(views);
        dest.writeString(playback);
    }

    public long getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getViews() {
        return views;
    }

    public String getPlayback() {
        return playback;
    }

    /**
     * Static accessor that returns the same CREATOR instance as the public field below.
     */
    public static Creator<LiveRecommendInfo> getCREATOR() {
        return CREATOR;
    }

    public static final Creator<LiveRecommendInfo> CREATOR = new Creator<LiveRecommendInfo>() {
        @Override
        public LiveRecommendInfo createFromParcel(Parcel source) {
            return new LiveRecommendInfo(source);
        }

        @Override
        public LiveRecommendInfo[] newArray(int size) {
            return new LiveRecommendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
