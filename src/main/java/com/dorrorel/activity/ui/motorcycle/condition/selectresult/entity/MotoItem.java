/*
 * One car entry in a result list as parsed by Gson, exposed read-only through getters. Keys
 * missing from the JSON leave ints at 0 and strings at null; a dealerNum of 0 makes the result row
 * hide its dealer line.
 */
package com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity;

import com.google.gson.annotations.SerializedName;

public class MotoItem {

    @SerializedName("carId")
    private int carId;
    @SerializedName("carName")
    private String carName;
    @SerializedName("guidePrice")
    private String guidePrice;
    @SerializedName("carIcon")
    private String carIcon;
    @SerializedName("saleType")
    private int saleType;
    @SerializedName("dealerNum")
    private int dealerNum;

    public int getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public int getDealerNum() {
        return dealerNum;
    }

}
