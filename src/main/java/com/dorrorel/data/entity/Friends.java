/*
 * One page of friends from Gson with paging flags. The same list is returned by getFriends and
 * getItems. isOriginalFinal is derived from hasMore, while isFinal returns a separate flag that is
 * read from "isFinal" and can be overwritten with setFinal.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class Friends extends Entity implements RemoveDuplicateItemsHelper<Friend> {

    @SerializedName("hasMore")
    private int hasMore;

    @SerializedName("list")
    private List<Friend> list;

    @SerializedName("isFinal")
    private boolean finalFlag;

    public int getHasMore() {
        return hasMore;
    }

    public List<Friend> getFriends() {
        return list;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public void setFinal(boolean aFinal) {
        finalFlag = aFinal;
    }

    @Override
    public boolean isOriginalFinal() {
        // True only when hasMore is 0; hasMore 1, or any other nonzero value, gives false.
        return hasMore == 0;
    }

    @Override
    public List<Friend> getItems() {
        return list;
    }
}
