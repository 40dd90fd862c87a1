/*
 * Holds one fuel cost row from JSON, the oilWear, mile and oilPrice values, all as strings, and
 * parcels the three in that order, which the Parcel constructor reads back in the same order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * CarSeriesFuelInfo
 */
public class CarSeriesFuelInfo implements Parcelable {
    @SerializedName("oilWear")
    private String oilWear;
    /**
     * Kept as text as the server sends it, so no unit conversion or numeric check happens here.
     */
    @SerializedName("mile")
    private String mile; // 公里数
    @SerializedName("oilPrice")
    private String oilPrice; // 油费

    public String getOilWear() {
        return oilWear;
    }

    public String getMile() {
        return mile;
    }

    public String getOilPrice() {
        return oilPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.oilWear);
        dest.writeString(this.mile);
        dest.writeString(this.oilPrice);
    }

    public CarSeriesFuelInfo() {
    }

    /**
     * Reads the three strings in writeToParcel's order; a null string written there reads back as
     * null.
     */
    protected CarSeriesFuelInfo(Parcel in) {
        this.oilWear = in.readString();
        this.mile = in.readString();
        this.oilPrice = in.readString();
    }

    public static final Parcelable.Creator<CarSeriesFuelInfo> CREATOR = new Parcelable.Creator<CarSeriesFuelInfo>() {
        @Override
        public CarSeriesFuelInfo createFromParcel(Parcel source) {
            return new CarSeriesFuelInfo(source);
        }

        @Override
        public CarSeriesFuelInfo[] newArray(int size) {
            return new CarSeriesFuelInfo[size];
        }
    };
}
