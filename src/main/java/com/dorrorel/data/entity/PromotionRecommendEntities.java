/*
 * A response that holds promotion recommendations and a separate list of feed items, which Gson
 * fills from the keys "list" and "operateInfo".
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionRecommendEntities extends Entity {

    @SerializedName("list")
    private List<PromotionRecommendEntity> dataList;
    @SerializedName("operateInfo")
    private List<BaseFeedEntity> operateInfos;

    public List<BaseFeedEntity> getOperateInfos() {
        return operateInfos;
    }

    public List<PromotionRecommendEntity> getDataList() {
        return dataList;
    }

    /**
     * Replaces the list that getDataList returns, despite its name.
     */
    public void setNewsList(List<PromotionRecommendEntity> dataList) {
        this.dataList = dataList;
    }

}
