package com.dorrorel.activity.ui.articles.data;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.Energy;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

/**
 * A page of the new-energy channel: the news items, and on the first page the focus pictures, the
 * tools and the recommended series above them. hasMore 0 is the last page, as for the other
 * channels' lists.
 */
public class NewEnergyResponse extends Entity implements RemoveDuplicateItemsHelper<BaseFeedEntity> {
    @SerializedName("hasMore")
    int hasMoreValue;
    @SerializedName("list")
    List<BaseFeedEntity> list;
    @SerializedName("focusList")
    List<BaseFeedEntity> focusList;
    @SerializedName("toolList")
    List<Energy> toolList;
    @SerializedName("recommendList")
    List<RecommendSeriesResponse> recommendList;

    private boolean finalFlag;

    public List<BaseFeedEntity> getList() {
        return list;
    }

    public List<BaseFeedEntity> getFocusList() {
        return focusList;
    }

    /** The focus pictures, as the saved state stores them. */
    public List<BaseFeedEntity> getTopFocus() {
        return focusList;
    }

    public List<Energy> getToolList() {
        return toolList;
    }

    public List<RecommendSeriesResponse> getRecommendList() {
        return recommendList;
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
        return list;
    }
}
