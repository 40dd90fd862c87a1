package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * TopPost plus an ad id read from the JSON key id.
 */
public class PostAds extends TopPost {
    @SerializedName("id")
    private int adsId;

    public int getAdsId() {
        return adsId;
    }
}
