/*
 * Extends CarSeries with one more int read from the JSON key "pSeriesId", exposed through
 * getpSeriesId.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 获取子品牌系列列表
 * */
public class BrandChildSeriesList extends CarSeries {

    @SerializedName("pSeriesId")
    private int pSeriesId;

    public int getpSeriesId() {
        return pSeriesId;
    }

}
