/*
 * Hot-series section for one brand, parsed by Gson. It has the same shape as HotMotorInfo, but its
 * list holds HotSeriesItem entries read from the series key.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotSeriesInfo extends MultiBaseData {
    @SerializedName("brandName")
    String brandName;
    @SerializedName("brandId")
    int brandId;
    @SerializedName("moreSeries")
    int moreSeries;
    @SerializedName("series")
    List<HotSeriesItem>series;

    public HotSeriesInfo(int type, String title) {
        super(type, title);
    }

    public String getBrandName() {
        return brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getMoreSeries() {
        return moreSeries;
    }

    public List<HotSeriesItem> getSeries() {
        return series;
    }

    @Override
    public String toString() {
        // Builds one string with -- separators; a null list prints as null rather than failing.
        return "brandName--"+brandName+"--brandId--"+brandId+"--moreSeries--"+moreSeries+"--list--"+series;
    }
}
