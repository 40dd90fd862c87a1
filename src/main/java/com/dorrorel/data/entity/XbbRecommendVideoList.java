/*
 * Holds one page of recommended videos and implements RemoveDuplicateItemsHelper over them;
 * getItems and getLists return the same list.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class XbbRecommendVideoList extends Entity implements RemoveDuplicateItemsHelper<XbbRecommendVideo> {
    @SerializedName("hasMore")
    int hasMore;
    @SerializedName("lists")
    List<XbbRecommendVideo> videos;
    /**
     * Starts as false and changes only through setFinal; isFinal reports only this flag, while
     * isOriginalFinal is derived from hasMore and is true for any value other than 1.
     */
    private boolean finished;

    public boolean getHasMore() {
        return hasMore == 1;
    }

    public List<XbbRecommendVideo> getLists() {
        return videos;
    }

    @Override
    public boolean isFinal() {
        return finished;
    }

    @Override
    public boolean isOriginalFinal() {
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean isFinal) {
        this.finished = isFinal;
    }

    @Override
    public List<XbbRecommendVideo> getItems() {
        return videos;
    }
}
