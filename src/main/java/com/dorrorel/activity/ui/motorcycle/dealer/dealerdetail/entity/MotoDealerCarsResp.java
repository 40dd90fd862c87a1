package com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * One motorcycle on sale at a dealer: its id, name, picture, price text and sale type.
 */
public class MotoDealerCarsResp implements MultiItemEntity {

    @SerializedName("carId")
    private long carId;

    @SerializedName("carName")
    private String carName;

    @SerializedName("carIcon")
    private String carIcon;

    @SerializedName("price")
    private String price;

    @SerializedName("saleType")
    private int saleType;

    public long getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public String getPrice() {
        return price;
    }

    public int getSaleType() {
        return saleType;
    }

    /**
     * The dealer's car list has one row type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
