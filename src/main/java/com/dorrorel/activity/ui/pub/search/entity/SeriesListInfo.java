/*
 * Series list section of a response: SearchMultiResultHelper does not add this object itself but
 * unpacks each SerieListItem into the result, then appends a "more" footer chosen by moreSeries.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeriesListInfo extends MultiBaseData {

    @SerializedName("moreSeries")
    private int moreSeries;
    @SerializedName("serieList")
    private List<SerieListItem> serieList;

    /**
     * Raw flag; the helper treats only 1 as having more.
     */
    public int getMoreSeries() {
        return moreSeries;
    }

    public List<SerieListItem> getSerieList() {
        return serieList;
    }

    @Override
    public String toString() {
        return "SeriesListInfo{" +
                "moreSeries=" + moreSeries +
                ", serieList=" + serieList +
                '}';
    }

    public SeriesListInfo(int type, String title) {
        super(type, title);
    }
}
