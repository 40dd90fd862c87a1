/*
 * Holds one car offer that Gson fills from JSON, mapping each key named in a SerializedName
 * annotation onto its field. The four values BaseHeaderEntity requires are read through its
 * getters, and the other fields have plain accessors. The price and tax doubles have getters but
 * no setters, so only deserialization or reflection sets them. Two offers are equal when their mId
 * values match. hashCode is computed on its first call and stored in a volatile field, so later
 * calls return the stored value.
 */
package com.dorrorel.activity.ui.cars.comparecar.quote.entity;

import com.google.gson.annotations.SerializedName;

public class CarOfferListResp extends BaseHeaderEntity {

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("mId")
    private long mId;

    @SerializedName("carName")
    private String carName;

    @SerializedName("carYear")
    private String carYear;

    @SerializedName("guidePrice")
    private String guidePrice;

    @SerializedName("saleType")
    private int saleType;

    @SerializedName("chairCount")
    private int chairCount;

    @SerializedName("displacement")
    private String displacement;

    @SerializedName("seriesId")
    private long seriesId;

    /**
     * Zero means "not yet computed". This field has no SerializedName and is only written by
     * hashCode.
     */
    private volatile int hashCache;


    @SerializedName("isState")
    private int isState;

    @SerializedName("totalPrice")
    private double totalPrice;

    @SerializedName("sfpaymoney_price")
    private double sfpaymoneyPrice;

    @SerializedName("paymonth_price")
    private double paymonthPrice;

    @SerializedName("purchasetype")
    private double purchasetype;

    @SerializedName("chechuan_price")
    private double chechuanPrice;

    @SerializedName("jqxTax")
    private double jqxTax;

    @SerializedName("commercialInsurance")
    private double commercialInsurance;

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getSfpaymoneyPrice() {
        return sfpaymoneyPrice;
    }

    public double getPaymonthPrice() {
        return paymonthPrice;
    }

    public double getPurchasetype() {
        return purchasetype;
    }

    public double getChechuanPrice() {
        return chechuanPrice;
    }

    public double getJqxTax() {
        return jqxTax;
    }

    public double getCommercialInsurance() {
        return commercialInsurance;
    }

    public int getIsState() {
        return isState;
    }

    public void setIsState(int isState) {
        this.isState = isState;
    }

    @Override
    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    @Override
    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    @Override
    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getChairCount() {
        return chairCount;
    }

    public void setChairCount(int chairCount) {
        this.chairCount = chairCount;
    }

    public String getDisplacement() {
        return displacement;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is already false for null, and it also accepts subclass instances. Only mId
        // is compared, so offers that differ in every other field are still equal.
        if (o == null || !(o instanceof CarOfferListResp)) {
            return false;
        } else {
            return this.mId == ((CarOfferListResp) o).mId;
        }
    }

    @Override
    public int hashCode() {
        // The volatile field is read once into a local, so the check and the return use the same
        // value even if another thread writes in between.
        int hashCache = this.hashCache;
        // If the sum itself comes out as 0, nothing is cached and the sum is recomputed on every
        // call, giving the same result each time.
        if (hashCache == 0) {
            // The sum starts at 11 and adds the hash of mId, the one field equals compares, so
            // equal offers hash alike. For mId 5 it is 16.
            hashCache = 11;
            // Long.hashCode folds the 64 bits as (int)(value ^ (value >>> 32)), so small
            // non-negative ids hash to themselves.
            hashCache += Long.valueOf(mId).hashCode();
            // Two threads racing here compute and store the same number, so no lock is needed for
            // a correct result.
            this.hashCache = hashCache;
        }
        return hashCache;
    }

}
