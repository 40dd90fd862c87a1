/*
 * One page of XbbItemInfo entries from the "lists" key with paging flags. isOriginalFinal is true
 * only when hasMore is 0, for example hasMore 1 gives false, while isFinal reports a separate flag
 * that starts false and changes through setFinal.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class HomePageXBBList extends Entity implements RemoveDuplicateItemsHelper<XbbItemInfo> {

    @SerializedName("lists")
    private List<XbbItemInfo> lists;

    @SerializedName("hasMore")
    private int hasMore;

    private boolean finalFlag;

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
        return lists;
    }
}
