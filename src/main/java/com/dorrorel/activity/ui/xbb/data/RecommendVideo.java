/*
 * One page of recommended videos as parsed from JSON, exposing its list to duplicate removal. The
 * server's hasMore and barrageType integers count as true only when equal to 1.
 */
package com.dorrorel.activity.ui.xbb.data;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class RecommendVideo extends Entity implements RemoveDuplicateItemsHelper<RecommendVideoItem> {

    @SerializedName("videoList")
    List<RecommendVideoItem> videoList;

    @SerializedName("hasMore")
    int hasMoreValue;

    @SerializedName("barrageType")
    private int barrageType;

    /**
     * Set only through setFinal and separate from hasMoreValue, so the two can differ: hasMore 0
     * makes isOriginalFinal true while isFinal stays false until it is set.
     */
    private boolean isFinalFlag;

    public boolean barrageEnable() {
        return barrageType == 1;
    }

    public boolean hasMore() {
        return hasMoreValue == 1;
    }

    @Override
    public boolean isFinal() {
        return isFinalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        return hasMoreValue != 1;
    }

    @Override
    public void setFinal(boolean isFinal) {
        this.isFinalFlag = isFinal;
    }

    @Override
    public List<RecommendVideoItem> getItems() {
        return videoList;
    }


}
