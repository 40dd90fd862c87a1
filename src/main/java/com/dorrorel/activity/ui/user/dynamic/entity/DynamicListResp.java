/*
 * Gson maps a feed page into this class: "lists" fills the feed entries, "hasMore" an int paging
 * flag, and "recommend" the users to suggest. Absent keys leave lists null and hasMore 0.
 */
package com.dorrorel.activity.ui.user.dynamic.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.XbbPushUserInfo;

import java.util.List;

public class DynamicListResp {
    @SerializedName("lists")
    private List<BaseFeedEntity> list;

    @SerializedName("hasMore")
    private int hasMore;

    @SerializedName("recommend")
    private List<XbbPushUserInfo> recommendUsers;

    public List<XbbPushUserInfo> getRecommendUser(){
        return recommendUsers;
    }

    public void setRecommendUser(List<XbbPushUserInfo> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    public List<BaseFeedEntity> getList() {
        return list;
    }

    public int getHasMore() {
        return hasMore;
    }

    /**
     * Only the value 1 counts as more pages, so 0, an absent key or any other number reads as
     * false.
     */
    public boolean isHasMore() {
        return hasMore == 1;
    }
}
