/*
 * One page of articles bound from JSON, with a flag that says whether more pages follow. It is
 * exposed through RemoveDuplicateItemsHelper so that shared duplicate-removal code can read the
 * items and keep its own final flag apart from the original one.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.model.ArticleEntity;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class NewsListEntity extends Entity implements RemoveDuplicateItemsHelper<ArticleEntity> {
    @SerializedName("hasMore")
    int hasMoreFlag;
    @SerializedName("newsList")
    List<ArticleEntity> newsList;
    private boolean finalFlag;

    public NewsListEntity(int hasMoreFlag, List<ArticleEntity> newsList) {
        this.hasMoreFlag = hasMoreFlag;
        this.newsList = newsList;
    }

    public NewsListEntity() {
    }

    /**
     * The "hasMore" key uses 1 for true; any other value, including a missing key that leaves 0,
     * means no more pages.
     */
    public boolean hasMore() {
        return hasMoreFlag == 1;
    }

    public List<ArticleEntity> getNewsList() {
        return newsList;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    /**
     * Derived only from the JSON flag, while isFinal returns the separately set finalFlag, which
     * starts false until setFinal is called.
     */
    @Override
    public boolean isOriginalFinal() {
        return !hasMore();
    }

    @Override
    public void setFinal(boolean _final) {
        this.finalFlag = _final;
    }

    @Override
    public List<ArticleEntity> getItems() {
        return getNewsList();
    }
}
