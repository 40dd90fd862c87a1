/*
 * A page of fans or follows that plugs into duplicate removal. getItems hands over the parsed
 * list, and isOriginalFinal is derived from the server's hasMore. isFinal reports a separate flag
 * that stays false until setFinal stores a value.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class FanAndFollowListEntity extends Entity implements RemoveDuplicateItemsHelper<FanAndFollow> {

    @SerializedName("hasMore")
    int hasMore;

    @SerializedName("fansList")
    List<FanAndFollow> fansList;

    /**
     * Not part of the server's paging data; it holds only what setFinal last stored, starting as
     * false.
     */
    private boolean finalFlag;

    public boolean hasMore() {
        return hasMore == 1;
    }

    public List<FanAndFollow> getFansList() {
        return fansList;
    }

    /**
     * 判断是否到最后一页
     *
     * @return true 表示到最后一页；false表示还有下一页
     */
    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    /**
     * 原始值是否到最后一页
     *
     * @return true 表示到最后一页；false表示还有下一页
     */
    @Override
    public boolean isOriginalFinal() {
        return !hasMore();
    }


    /**
     * 设置是否到最后一页
     *
     * @param finalFlag true 表示到最后一页；false表示还有下一页
     */
    @Override
    public void setFinal(boolean finalFlag) {
        this.finalFlag = finalFlag;
    }


    /**
     * 返回当前实体中的元素
     *
     * @return 元素列表
     */
    @Override
    public List<FanAndFollow> getItems() {
        return getFansList();
    }
}
