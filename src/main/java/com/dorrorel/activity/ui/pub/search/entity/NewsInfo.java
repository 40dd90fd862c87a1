/*
 * News section of a search result: a moreNews value and a NewsItem list, on top of the inherited
 * type and title.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsInfo extends MultiBaseData {
    @SerializedName("moreNews")
    private int moreNews;
    @SerializedName("news")
    private List<NewsItem> news;

    /**
     * Leaves moreNews at 0 and news null until Gson fills them.
     */
    public NewsInfo(int type, String title) {
        super(type, title);
    }

    public int getMoreNews() {
        return moreNews;
    }

    @Override
    public String toString() {
        return "NewsInfo[" +
                "moreNews=" + moreNews +
                ", news=" + news +
                ']';
    }

    public List<NewsItem> getNews() {
        return news;
    }
}
