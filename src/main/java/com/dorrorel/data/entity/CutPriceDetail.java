/*
 * Holds the details of a car price cut as Gson reads them from JSON: the car and series identity,
 * the current, cut and guide prices, a percentage, images, and the dealer offering the price. All
 * values are read-only, and this class is not Parcelable.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CutPriceDetail extends Entity{
    @SerializedName("carId")
    private long carId;
    /**
     * The prices and the percentage are kept as strings exactly as delivered. No arithmetic is
     * done on them here.
     */
    @SerializedName("currentPrice")
    private String currentPrice;
    @SerializedName("cutPrice")
    private String cutPrice;
    @SerializedName("percentage")
    private String percentage;
    @SerializedName("guidePrice")
    private String guidePrice;
    @SerializedName("saleType")
    private int saleType;
    @SerializedName("carName")
    private String carName;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("seriesId")
    private long seriesId;
    @SerializedName("carYear")
    private String carYear;
    @SerializedName("colorImage")
    private String colorImage;
    @SerializedName("imageUrl")
    private String imageUrl;
    /**
     * The nested JSON object under "dealerInf" is parsed into a Dealer, which getDealerInf
     * returns. It is null when the key is absent.
     */
    @SerializedName("dealerInf")
    private Dealer dealer;

    public long getCarId() {
        return carId;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public String getCarName() {
        return carName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getColorImage() {
        return colorImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Dealer getDealerInf() {
        return dealer;
    }
}
