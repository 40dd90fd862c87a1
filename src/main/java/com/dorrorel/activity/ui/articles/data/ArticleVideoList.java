/*
 * Gson entity for one page of feed items, read from the "hasMore" and "list" keys. hasMore is true
 * only for 1 and isOriginalFinal only for 0, so any other value makes both false. The final flag
 * used through RemoveDuplicateItemsHelper is separate: it starts false and changes only through
 * setFinal.
 */
package com.dorrorel.activity.ui.articles.data;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class ArticleVideoList extends Entity implements RemoveDuplicateItemsHelper<BaseFeedEntity> {
    @SerializedName("hasMore")
    int hasMoreValue;
    @SerializedName("list")
    List<BaseFeedEntity> items;

    private boolean finalFlag;

    public boolean hasMore() {
        return hasMoreValue == 1;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        return hasMoreValue == 0;
    }

    @Override
    public void setFinal(boolean isFinal) {
        finalFlag = isFinal;
    }

    @Override
    public List<BaseFeedEntity> getItems() {
        return items;
    }
}
