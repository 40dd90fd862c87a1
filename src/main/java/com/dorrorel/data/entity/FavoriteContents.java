/*
 * Wraps one response of favorited content items with paging flags for the duplicate-removal items
 * interface. getDataList and getItems return the same list. Unlike the other favorite wrappers it
 * is not Parcelable, and finalFlag carries no @SerializedName, so it is mainly set through
 * setFinal.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class FavoriteContents extends Entity implements RemoveDuplicateItemsHelper<FavoriteContent> {

    @SerializedName("dataList")      private List<FavoriteContent> dataList;
    private boolean finalFlag;
    @SerializedName("hasMore")       private int hasMore;

    public List<FavoriteContent> getDataList() { return dataList; }

    /**
     * Replaces the list that both getDataList and getItems return.
     */
    public void setNewsList(List<FavoriteContent> list) { dataList = list; }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        // True unless hasMore is exactly 1; a missing key leaves 0, which reads as final.
        return (hasMore != 1);
    }

    @Override
    public void setFinal(boolean b) {
        finalFlag = b;
    }

    @Override
    public List<FavoriteContent> getItems() {
        return dataList;
    }
}
