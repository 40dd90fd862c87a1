/*
 * Holds one page of news articles parsed by Gson from the newsList and hasMore fields. It hands
 * the articles to duplicate removal through getItems, and getList returns the same list.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class ComboNewsEntity implements RemoveDuplicateItemsHelper<Article> {

    @SerializedName("newsList")
    private List<Article> articles;

    @SerializedName("hasMore")
    private boolean hasMore;

    public ComboNewsEntity() {
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<Article> getList() {
        return articles;
    }

    @Override
    public boolean isFinal() {
        return hasMore;
    }

    @Override
    public boolean isOriginalFinal() {
        return hasMore;
    }

    /**
     * setFinal writes straight into hasMore, so the value read by isHasMore, isFinal and
     * isOriginalFinal changes with it.
     */
    @Override
    public void setFinal(boolean isFinal) {
        hasMore = isFinal;
    }

    @Override
    public List<Article> getItems() {
        return articles;
    }
}
