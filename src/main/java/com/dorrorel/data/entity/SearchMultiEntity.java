/*
 * Wraps a combined search response: the keyword, a series list and a single series info, a car
 * list with its count, a result type and the main result list. Through RemoveDuplicateItemsHelper
 * it exposes the result list and paging state. isOriginalFinal reflects the server's hasMore
 * value, while a separate final flag can be overwritten with setFinal. Unlike the other entities
 * here, it is not Parcelable.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class SearchMultiEntity extends Entity implements RemoveDuplicateItemsHelper<SearchResult> {

    @SerializedName("isFinal")
    private boolean finalFlag;
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("keyword")
    private String keyword;
    @SerializedName("mSeriesCount")
    private int seriesCount;
    @SerializedName("mSeriesInfo")
    private List<SearchSeriesInfo> seriesList;
    @SerializedName("seriesInfo")
    private SearchSeriesInfo seriesInfo;
    @SerializedName("midCount")
    private int carCount;
    @SerializedName("midList")
    private List<SearchCar> carList;
    @SerializedName("resultType")
    private String resultType;
    @SerializedName("result")
    private List<SearchResult> searchResult;

    public String getKeyword() {
        return keyword;
    }

    public List<SearchSeriesInfo> getSeriesList() {
        return seriesList;
    }

    public SearchSeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    public List<SearchCar> getCarList() {
        return carList;
    }

    public List<SearchResult> getSearchResult() {
        return searchResult;
    }

    public String getResultType() {
        return resultType;
    }

    /**
     * Returns the series count read from the mSeriesCount key, not the car count or the size of
     * the result list.
     */
    public int getCount() {
        return seriesCount;
    }

    public int getCarCount() {
        return carCount;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        // A hasMore of 1 means more pages exist; 0, a missing key or any other number makes this
        // return true.
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean isFinal) {
        this.finalFlag = isFinal;
    }

    @Override
    public List<SearchResult> getItems() {
        return searchResult;
    }
}
