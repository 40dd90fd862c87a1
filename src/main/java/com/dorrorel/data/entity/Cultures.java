/*
 * Holds one page of a culture feed response: banner items, labels, the main feed list and a
 * hasMore flag. It implements the paging interface, so the feed list serves as the page's items,
 * and hasMore decides whether the page is final. The banner, feed and items getters pass their
 * lists through ArrayUtil.removeNull, while the labels are returned as stored.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.ArrayUtil;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class Cultures extends Entity implements RemoveDuplicateItemsHelper< BaseFeedEntity > {

    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("bannerList")
    private List<BaseFeedEntity> banner;
    @SerializedName("labelList")
    private List<CultureLabelEntityCulture> label;

    @SerializedName("list")
    private List<BaseFeedEntity> feed;

    public boolean isHasMore() {
        return hasMore == 1;
    }

    public List<BaseFeedEntity> getBanner() {
        return ArrayUtil.removeNull(banner);
    }

    /**
     * Returns the stored label list as is, without the ArrayUtil.removeNull pass that banner and
     * feed get.
     */
    public List< CultureLabelEntityCulture > getLable() {
        return label;
    }

    public List<BaseFeedEntity> getFeed() {
        return ArrayUtil.removeNull(feed);
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setBanner(List<BaseFeedEntity> banner) {
        this.banner = banner;
    }

    public void setLable(List<CultureLabelEntityCulture> label) {
        this.label = label;
    }

    public void setFeed(List<BaseFeedEntity> feed) {
        this.feed = feed;
    }

    /**
     * Both final checks are true only when hasMore is exactly 0. A value such as 2 makes isFinal
     * false and isHasMore false at the same time.
     */
    @Override
    public boolean isFinal() {
        return hasMore == 0;
    }

    @Override
    public boolean isOriginalFinal() {
        return hasMore == 0;
    }

    /**
     * Writes 0 for final and 1 otherwise. For example, setFinal(false) makes hasMore 1, so
     * isHasMore then returns true and isFinal returns false.
     */
    @Override
    public void setFinal(boolean isFinal) {
        hasMore = isFinal?0:1;
    }

    /**
     * Uses the same list as getFeed, so the paging interface and the feed view always draw from
     * one field.
     */
    @Override
    public List<BaseFeedEntity> getItems() {
        return ArrayUtil.removeNull(feed);
    }
}
