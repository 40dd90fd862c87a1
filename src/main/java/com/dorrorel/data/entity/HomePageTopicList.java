/*
 * One page of posts from Gson with a count and paging flags. getItems returns xbbList,
 * isOriginalFinal is true only when hasMore is 0, for example hasMore 1 gives false, and isFinal
 * reports a separate flag that is changed through setFinal.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

/**
 * 首页帖子数据
 */
public class HomePageTopicList extends Entity implements RemoveDuplicateItemsHelper<XbbItemInfo> {


    @SerializedName("hasMore")
    private int hasMore;

    @SerializedName("count")
    private int count;

    @SerializedName("xbbList")
    private List<XbbItemInfo> xbbList;


    private boolean finalFlag;

    public int getCount() {
        return count;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        return hasMore == 0;
    }

    @Override
    public void setFinal(boolean aFinal) {
        finalFlag = aFinal;
    }

    @Override
    public List<XbbItemInfo> getItems() {
        return xbbList;
    }
}
