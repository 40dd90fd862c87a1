/*
 * Carries one page of a feed response: a more-pages flag, ad, focus and main feed lists, and
 * labels. It plugs into RemoveDuplicateItemsHelper by returning the main feed list from getItems.
 * The final-page checks here always report false, and setFinal stores nothing.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class OriginalInfo extends Entity implements RemoveDuplicateItemsHelper<BaseFeedEntity> {
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("adList")
    private List<BaseFeedEntity> adList;
    @SerializedName("focusList")
    private List<BaseFeedEntity> focusList;
    @SerializedName("labelList")
    private List<OriginalLabel> labelList;
    @SerializedName("list")
    private List<BaseFeedEntity> feedList;

    @Override
    public boolean isFinal() {
        return false;
    }

    @Override
    public void setFinal(boolean isFinalPage) {

    }

    @Override
    public boolean isOriginalFinal() {
        return false;
    }

    /**
     * Another page counts as existing only when the flag is exactly 1.
     */
    public boolean isHasMore() {
        return hasMore == 1;
    }

    public List<BaseFeedEntity> getAdList() {
        return adList;
    }

    public List<BaseFeedEntity> getFocusList() {
        return focusList;
    }

    public List<OriginalLabel> getLabelList() {
        return labelList;
    }

    public List<BaseFeedEntity> getFeedList() {
        return feedList;
    }

    /**
     * Returns the same list as getFeedList, so the duplicate helper sees only the main feed. The
     * ad and focus lists are not passed to it.
     */
    @Override
    public List<BaseFeedEntity> getItems() {
        return feedList;
    }
}
