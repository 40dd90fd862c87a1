/*
 * Holds one page of notifications from the noticeList key and a separate list from the topList
 * key, each returned as parsed and possibly null.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XcarNotifyList extends Entity {

    @SerializedName("hasMore")
    int hasMore;
    @SerializedName("noticeList")
    private List<XcarNotify> notices;
    @SerializedName("topList")
    private List<XcarNotify> tops;

    public boolean hasMore() {
        return hasMore != 1;
    }

    public List<XcarNotify> getNoticeList() {
        return notices;
    }

    public List<XcarNotify> getTops() {
        return tops;
    }
}
