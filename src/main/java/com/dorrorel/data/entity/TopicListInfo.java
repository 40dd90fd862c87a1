/*
 * Holds one page of topics and its hasMore flag, and exposes them through
 * RemoveDuplicateItemsHelper. getItems hands out the parsed list, and isOriginalFinal derives from
 * the hasMore flag. finalFlag is a separate value set by the caller.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.model.TopicEntity;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class TopicListInfo extends Entity implements RemoveDuplicateItemsHelper<TopicEntity>{
    @SerializedName("hasMore")
    int hasMore;
    @SerializedName("list")
    List<TopicEntity> lists;

    private boolean finalFlag;

    public List<TopicEntity> getLists() {
        return lists;
    }

    public boolean getHasMore() {
        return hasMore == 1;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    /**
     * hasMore of 1 gives false here; 0 or an absent key gives true.
     */
    @Override
    public boolean isOriginalFinal() {
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean finalFlag) {
        this.finalFlag = finalFlag;
    }

    @Override
    public List<TopicEntity> getItems() {
        return lists;
    }


}
