/*
 * Response wrapper extending Entity that Gson fills with series cards from the seridInfo key and
 * related news from recommendList; either list stays null when its key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleRecommendSeriesEntity extends Entity {

    @SerializedName("seridInfo")
    private List<ArticleRecommendSeries> seriesInfos;
    @SerializedName("recommendList")
    private List<RecommendNews> recommendList;

    public List<ArticleRecommendSeries> getSeriesInfos() {
        return seriesInfos;
    }

    public List<RecommendNews> getRecommendList() {
        return recommendList;
    }
}
