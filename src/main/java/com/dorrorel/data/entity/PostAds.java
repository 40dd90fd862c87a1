/*
 * Represents an ad entry that adds an id to TopPost's fields. Its parcel form is TopPost's data
 * followed by this id, and the Parcel constructor reads them back in that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class PostAds extends TopPost {
    @SerializedName("id")
    private int adsId;

    public int getAdsId() {
        return adsId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The id is written last so it follows every field TopPost writes. PostAds(Parcel) reads
        // it after super(in) returns.
        dest.writeInt(this.adsId);
    }

    protected PostAds(Parcel in) {
        super(in);
        this.adsId = in.readInt();
    }

    public PostAds() {
    }

    public static final Creator<PostAds> CREATOR = new Creator<PostAds>() {

        @Override
        public PostAds createFromParcel(Parcel in) {
            return new PostAds(in);
        }

        @Override
        public PostAds[] newArray(int size) {
            return new PostAds[size];
        }
    };
}
