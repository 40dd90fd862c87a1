/*
 * Gson-mapped page of the home-page focus list returned by HomePageService.getDynamicList.
 * isHasMore is true only when "hasMore" is 1.
 */
package com.dorrorel.activity.ui.user.homepage.dynamic.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.entity.XbbItemInfo;

import java.util.List;

public class DynamicListResp extends Entity {
    @SerializedName("lists")
    private List<XbbItemInfo> list;

    @SerializedName("hasMore")
    private int hasMore;

    public List<XbbItemInfo> getList() {
        return list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public boolean isHasMore() {
        return hasMore == 1;
    }
}
