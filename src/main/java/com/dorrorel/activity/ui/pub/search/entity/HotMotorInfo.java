/*
 * Hot-vehicle section for one brand. It holds the brand name and id, a moreSeries value and the
 * vehicle list, on top of MultiBaseData's type and title.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotMotorInfo extends MultiBaseData {
    @SerializedName("brandName")
    String brandName;
    @SerializedName("brandId")
    int brandId;
    @SerializedName("moreSeries")
    int moreSeries;
    /**
     * The JSON key is carList while the field is motoList. The field can be renamed freely, but
     * the annotation value must keep matching the server key.
     */
    @SerializedName("carList")
    List<HotMotoItem>motoList;

    public HotMotorInfo(int type, String title) {
        super(type, title);
    }

    public String getBrandName() {
        return brandName;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getMoreSeries() {
        return moreSeries;
    }

    public List<HotMotoItem> getMotoList() {
        return motoList;
    }

    @Override
    public String toString() {
        return "HotMotorInfo{" +
                "brandName='" + brandName + '\'' +
                ", brandId=" + brandId +
                ", moreSeries=" + moreSeries +
                ", motoList=" + motoList +
                '}';
    }
}
