/*
 * Gson model of one recommended car for comparison: car and series ids, names, model year, a sale
 * type code, guide price text and an image URL. It has getters only and is not Parcelable.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class ContrastRecommendItem {

    @SerializedName("carId")
    private long carId;
    @SerializedName("carName")
    private String carName;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("carYear")
    private String carYear;
    @SerializedName("saleType")
    private int saleType;
    /**
     * Held as text, so no numeric parsing or price formatting happens in this class.
     */
    @SerializedName("guidePrice")
    private String guidePrice;
    @SerializedName("seriesId")
    private long seriesId;
    @SerializedName("imageUrl")
    private String imageUrl;

    public long getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getCarYear() {
        return carYear;
    }

    public int getSaleType() {
        return saleType;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
