/*
 * Gson envelope with a recommendation flag and a count; isHasRecommend returns the boolean as
 * parsed, or false when the key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class EssenceEntity extends Entity {

    @SerializedName("hasRecommend")
    private boolean hasRecommend;

    @SerializedName("recommendCount")
    private int recommendCount;

    public boolean isHasRecommend() {
        return hasRecommend;
    }

    public int getRecommendCount() {
        return recommendCount;
    }
}
