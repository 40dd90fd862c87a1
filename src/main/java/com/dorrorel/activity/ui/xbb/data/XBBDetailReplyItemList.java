/*
 * One page of replies parsed from JSON: the reply list, which stays null if its key is absent, and
 * whether more pages follow.
 */
package com.dorrorel.activity.ui.xbb.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XBBDetailReplyItemList {

    @SerializedName("hasMore")
    private boolean hasMore;

    @SerializedName("list")
    private List<XBBReplyItem> replyList;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<XBBReplyItem> getList() {
        return replyList;
    }
}
