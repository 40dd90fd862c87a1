/*
 * Wraps the list of discount offers for a car series that Gson parses from the key "discountList",
 * and parcels it as a generic list. writeList stores each element with its class name, and the
 * Parcel constructor fills a fresh ArrayList through readList, resolving those names with
 * CarSeriesCutPrice's class loader.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系让利对象
 */
public class CarSeriesCutPriceSetModel extends Entity implements Parcelable {

    @SerializedName("discountList")
    private List<CarSeriesCutPrice> discountList;

    public List<CarSeriesCutPrice> getDiscountList() {
        return discountList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.discountList);
    }

    public CarSeriesCutPriceSetModel() {
    }

    protected CarSeriesCutPriceSetModel(Parcel in) {
        // Starting from a new empty list means a list written as null comes back empty rather than
        // null.
        this.discountList = new ArrayList<>();
        in.readList(this.discountList, CarSeriesCutPrice.class.getClassLoader());
    }

    public static final Parcelable.Creator<CarSeriesCutPriceSetModel> CREATOR = new Parcelable.Creator<CarSeriesCutPriceSetModel>() {
        @Override
        public CarSeriesCutPriceSetModel createFromParcel(Parcel source) {
            return new CarSeriesCutPriceSetModel(source);
        }

        @Override
        public CarSeriesCutPriceSetModel[] newArray(int size) {
            return new CarSeriesCutPriceSetModel[size];
        }
    };
}
