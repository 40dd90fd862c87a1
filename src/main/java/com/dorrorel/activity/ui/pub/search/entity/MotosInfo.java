/*
 * Vehicle-list section of a search result, holding a moreSeries value and the MotoListItem list
 * from the carsList key. Unlike the other sections it has setters, so code can replace either
 * value after parsing.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MotosInfo extends MultiBaseData {
    @SerializedName("moreSeries")
    private int moreSeries;
    @SerializedName("carsList")
    private List<MotoListItem> serieList;

    public MotosInfo(int type, String title) {
        super(type, title);
    }

    public int getMoreSeries() {
        return moreSeries;
    }

    @Override
    public String toString() {
        return "MotosInfo{" +
                "moreSeries=" + moreSeries +
                ", serieList=" + serieList +
                '}';
    }

    public void setMoreSeries(int moreSeries) {
        this.moreSeries = moreSeries;
    }

    public List<MotoListItem> getSerieList() {
        return serieList;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getSerieList.
     */
    public void setSerieList(List<MotoListItem> serieList) {
        this.serieList = serieList;
    }
}
