/*
 * Represents one price choice in a search filter as a display name and a value, both kept as
 * strings, filled by Gson and parceled name first, then value.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchFilterPrice implements Parcelable {

    @SerializedName("priceName")
    private String priceName;
    @SerializedName("priceValue")
    private String priceValue;

    public String getPriceName() {
        return priceName;
    }

    /**
     * Returned as the raw string from JSON; nothing here parses it into a number.
     */
    public String getPriceValue() {
        return priceValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.priceName);
        dest.writeString(this.priceValue);
    }

    public SearchFilterPrice() {
    }

    protected SearchFilterPrice(Parcel in) {
        this.priceName = in.readString();
        this.priceValue = in.readString();
    }

    /**
     * SearchFilter passes this to createTypedArrayList to rebuild its prices list.
     */
    public static final Creator<SearchFilterPrice> CREATOR = new Creator<SearchFilterPrice>() {
        @Override
        public SearchFilterPrice createFromParcel(Parcel source) {
            return new SearchFilterPrice(source);
        }

        @Override
        public SearchFilterPrice[] newArray(int size) {
            return new SearchFilterPrice[size];
        }
    };
}
