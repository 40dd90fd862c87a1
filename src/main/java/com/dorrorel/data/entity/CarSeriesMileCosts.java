/*
 * Holds the cost figures for running a car of a series, such as fuel use, insurance amounts, the
 * monthly total and labour fees, all kept as text from the response. An open flag that callers can
 * change sits beside them. The six strings go through a Parcel in declaration order, but open is
 * not written, so a copy rebuilt from a parcel starts with open at false.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarSeriesMileCosts implements Parcelable {
    // 油耗
    @SerializedName("oilWear")
    private String oilWear;
    // 车险
    @SerializedName("sum")
    private String sum;
    // 平均每月养车费用
    @SerializedName("totalCost")
    private String totalCost;
    // 工时费
    @SerializedName("hoursFee")
    private String hoursFee;
    // 车险要买
    @SerializedName("must")
    private String must;
    // 车险可以不买
    @SerializedName("suggest")
    private String suggest;

    /**
     * Can be changed by setOpen. It is the only field with a setter and the only one not written
     * to the parcel.
     */
    @SerializedName("isOpen")
    private boolean open;

    public String getOilWear() {
        return oilWear;
    }

    public String getSum() {
        return sum;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public String getHoursFee() {
        return hoursFee;
    }

    public String getMust() {
        return must;
    }

    public String getSuggest() {
        return suggest;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public static final Creator<CarSeriesMileCosts> CREATOR = new Creator<CarSeriesMileCosts>() {
        @Override
        public CarSeriesMileCosts createFromParcel(Parcel source) {
            return new CarSeriesMileCosts(source);
        }

        @Override
        public CarSeriesMileCosts[] newArray(int size) {
            return new CarSeriesMileCosts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is oilWear, sum, totalCost, hoursFee, must, suggest, and the parcel
        // constructor reads them back in that same order.
        dest.writeString(this.oilWear);
        dest.writeString(this.sum);
        dest.writeString(this.totalCost);
        dest.writeString(this.hoursFee);
        dest.writeString(this.must);
        dest.writeString(this.suggest);
    }

    public CarSeriesMileCosts() {
    }

    protected CarSeriesMileCosts(Parcel in) {
        // Leaves open at its default of false, because writeToParcel never stores it.
        this.oilWear = in.readString();
        this.sum = in.readString();
        this.totalCost = in.readString();
        this.hoursFee = in.readString();
        this.must = in.readString();
        this.suggest = in.readString();
    }
}
