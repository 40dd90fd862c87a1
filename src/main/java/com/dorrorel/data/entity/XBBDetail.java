package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An xbb's detail page: the xbb, its first comments and the recommended posts.
 */
public class XBBDetail extends Response {

    @SerializedName("info")
    private XBBInfo info;

    @SerializedName("comments")
    private List<Comment> comments;

    @SerializedName("recommendList")
    private List<XBBDetailRecommend> recommendList;

    /**
     * 1 when the author deleted the xbb.
     */
    @SerializedName("isDeleted")
    private int isDeleted;

    /**
     * 1 when the xbb was taken offline.
     */
    @SerializedName("isOffline")
    private int isOffline;

    public XBBInfo getInfo() {
        return info;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<XBBDetailRecommend> getRecommendList() {
        return recommendList;
    }

    public boolean isDeleted() {
        return isDeleted == 1;
    }

    public boolean isOffline() {
        return isOffline == 1;
    }
}
