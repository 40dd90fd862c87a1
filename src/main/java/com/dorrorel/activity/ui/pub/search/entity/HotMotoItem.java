/*
 * Gson model of one popular vehicle: id, icon, series name, brand, year, guide price and sale
 * status. The fields are package-private, so classes in this package can also read or write them
 * directly, while outside code only gets the getters.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class HotMotoItem {
    @SerializedName("carId")
    int carId;
    @SerializedName("carIcon")
    String carIcon;
    @SerializedName("carName")
    String carName;//车系名称
    @SerializedName("brandName")
    String brandName;
    @SerializedName("carYear")
    String carYear;
    /**
     * Guide price and year stay strings as sent, so no numeric conversion or formatting is done
     * here.
     */
    @SerializedName("guidePrice")
    String guidePrice;
    /**
     * Raw int from JSON; this class attaches no meaning to its values.
     */
    @SerializedName("saleStatus")
    int saleStatus;

    @Override
    public String toString() {
        return "HotMotoItem{" +
                "carId=" + carId +
                ", carIcon='" + carIcon + '\'' +
                ", carName='" + carName + '\'' +
                ", brandName='" + brandName + '\'' +
                ", carYear='" + carYear + '\'' +
                ", guidePrice='" + guidePrice + '\'' +
                ", saleStatus=" + saleStatus +
                '}';
    }

    public int getCarId() {
        return carId;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public String getCarName() {
        return carName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public int getSaleStatus() {
        return saleStatus;
    }
}
