/*
 * Carries a single price text for a car series and can pass it through a Parcel as one string.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarSeriesPriceRange implements Parcelable {
    @SerializedName(value = "price")
    private String price;

    public String getPrice() {
        return price;
    }

    public static final Creator<CarSeriesPriceRange> CREATOR = new Creator<CarSeriesPriceRange>() {
        @Override
        public CarSeriesPriceRange createFromParcel(Parcel source) {
            return new CarSeriesPriceRange(source);
        }

        @Override
        public CarSeriesPriceRange[] newArray(int size) {
            return new CarSeriesPriceRange[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field, so the parcel constructor reads this one string back.
        dest.writeString(this.price);
    }

    public CarSeriesPriceRange() {
    }

    protected CarSeriesPriceRange(Parcel in) {
        this.price = in.readString();
    }
}
