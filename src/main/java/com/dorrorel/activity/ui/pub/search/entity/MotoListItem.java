/*
 * Vehicle row in a search result list. It adds id, icon, names, guide price, a type name and three
 * spec strings, all parsed from JSON, to MultiBaseData's type and title.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class MotoListItem extends MultiBaseData {
    /**
     * A long here, unlike the int carId in HotMotoItem.
     */
    @SerializedName("carId")
    long carId;
    @SerializedName("carIcon")
    String carIcon;
    @SerializedName("carName")
    String carName;
    @SerializedName("brandName")
    String brandName;
    @SerializedName("guidePrice")
    String guidePrice;
    @SerializedName("typeName")
    String typeName;
    /**
     * The JSON keys mDisl, mCylinder and mDryWeight map to fields named without the m prefix,
     * while the getters keep it. Renaming a field or getter is safe only if the annotation keys
     * stay unchanged.
     */
    @SerializedName("mDisl")
    String displacement;//排量
    @SerializedName("mCylinder")
    String cylinder;//气缸数量
    @SerializedName("mDryWeight")
    String dryWeight;//整备质量
    @SerializedName("saleStatus")
    int saleStatus;

    /**
     * Only type and title are set; the vehicle fields come from deserialization and stay null or 0
     * until then.
     */
    public MotoListItem(int type, String title) {
        super(type, title);
    }

    public long getCarId() {
        return carId;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public String getCarName() {
        return carName;
    }

    @Override
    public String toString() {
        // The labels use the JSON key names rather than the field names for the three spec values,
        // so logged output matches the server keys.
        return "MotoListItem{" +
                "carId=" + carId +
                ", carIcon='" + carIcon + '\'' +
                ", carName='" + carName + '\'' +
                ", brandName='" + brandName + '\'' +
                ", guidePrice='" + guidePrice + '\'' +
                ", typeName='" + typeName + '\'' +
                ", mDisl='" + displacement + '\'' +
                ", mCylinder='" + cylinder + '\'' +
                ", mDryWeight='" + dryWeight + '\'' +
                ", saleStatus=" + saleStatus +
                '}';
    }

    public String getBrandName() {
        return brandName;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Returns displacement, which is parsed from the mDisl key.
     */
    public String getmDisl() {
        return displacement;
    }

    public String getmCylinder() {
        return cylinder;
    }

    public String getmDryWeight() {
        return dryWeight;
    }

    public int getSaleStatus() {
        return saleStatus;
    }
}
