/*
 * Holds one page of self-media search results parsed by Gson; it is not Parcelable.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSelfMediaResult {
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<SearchSelfMediaEntity> list;
    @SerializedName("changeInfo")
    private SearchChangeInfo changeInfo;

    /**
     * Only an int value of 1 returns true; 0 or a missing key gives false.
     */
    public boolean hasMore() {
        return hasMore == 1;
    }

    public List<SearchSelfMediaEntity> getSelfMediaList() {
        return list;
    }

    public SearchChangeInfo getChangeInfo() {
        return changeInfo;
    }
}
