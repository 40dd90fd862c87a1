/*
 * Holds the self-media section of a search response as parsed by Gson: a flag for further items
 * and the list of SelfMediaItem entries, carried as one MultiBaseData row.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SelfMediaInfo extends MultiBaseData {

    public SelfMediaInfo(int type, String title) {
        super(type, title);
    }

    @SerializedName("moreNews")
    private int moreNews;

    @SerializedName("news")
    private List<SelfMediaItem> mediaItemList;

    /**
     * True only when moreNews is exactly 1; a missing key leaves 0 and gives false.
     */
    public boolean hasMore() {
        return moreNews == 1;
    }

    public List<SelfMediaItem> getMediaItemList() {
        return mediaItemList;
    }

    @Override
    public String toString() {
        return "SelfMediaInfo{" +
                "hasMore=" + moreNews +
                ", selfMediaItemList=" + mediaItemList +
                '}';
    }
}
