/*
 * Groups a brand's info with its on-sale and off-sale sub-brand lists as Gson parses them from
 * JSON, and exposes all three through getters. Only brandInfo goes through the Parcel round trip.
 */
package com.dorrorel.activity.ui.motorcycle.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.CarBrandInfo;
import com.dorrorel.data.entity.Entity;

import java.util.List;

public class MotoBrandDetail extends Entity implements Parcelable {
    @SerializedName("brandInfo")
    CarBrandInfo brandInfo;

    @SerializedName("saleSubBrandList")
    List<MotoBrandCarGroup> saleSubBrandList;

    @SerializedName("unSaleSubBrandList")
    List<MotoBrandCarGroup> unSaleSubBrandList;

    public CarBrandInfo getBrandInfo() {
        return brandInfo;
    }

    /**
     * Returns saleSubBrandList under a different name; it is null when the JSON lacked the key.
     */
    public List<MotoBrandCarGroup> getGroupSaleList() {
        return saleSubBrandList;
    }

    public List<MotoBrandCarGroup> getGroupUnSaleList() {
        return unSaleSubBrandList;
    }

    /**
     * Reads back only brandInfo, matching writeToParcel. Both sub-brand lists stay null on an
     * instance built from a Parcel, so they are filled only from JSON.
     */
    protected MotoBrandDetail(Parcel in) {
        brandInfo = in.readParcelable(CarBrandInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(brandInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MotoBrandDetail> CREATOR = new Creator<MotoBrandDetail>() {
        @Override
        public MotoBrandDetail createFromParcel(Parcel in) {
            return new MotoBrandDetail(in);
        }

        @Override
        public MotoBrandDetail[] newArray(int size) {
            return new MotoBrandDetail[size];
        }
    };
}
