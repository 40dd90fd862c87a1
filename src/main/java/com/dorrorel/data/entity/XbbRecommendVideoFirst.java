/*
 * Wraps one XbbRecommendVideo read from the videoList key; getInfo returns it, which may be null.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class XbbRecommendVideoFirst extends Entity {
    @SerializedName("videoList")
    XbbRecommendVideo video;

    public XbbRecommendVideo getInfo() {
        return video;
    }

}
