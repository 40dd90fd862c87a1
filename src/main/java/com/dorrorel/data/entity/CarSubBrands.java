/*
 * Groups a brand's sub-brands into two lists, one on sale and one off sale, along with the brand's
 * own info. All three can be passed through a Parcel. Each list holds CarSubBrand sections that
 * can feed a sectioned list.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarSubBrands extends Entity implements Parcelable {
    @SerializedName(value = "brandInfo")
    private CarBrandInfo brandInfo;
    @SerializedName("saleSubBrandList")
    private List<CarSubBrand> onSale;
    @SerializedName("unSaleSubBrandList")
    private List<CarSubBrand> notOnSale;

    /**
     * Returns the brandInfo object decoded from the brandInfo key.
     */
    public CarBrandInfo getCarBrandInfo() {
        return brandInfo;
    }

    public List<CarSubBrand> getOnSale() {
        return onSale;
    }

    public List<CarSubBrand> getNotOnSale() {
        return notOnSale;
    }

    public static final Creator<CarSubBrands> CREATOR = new Creator<CarSubBrands>() {
        @Override
        public CarSubBrands createFromParcel(Parcel source) {
            return new CarSubBrands(source);
        }

        @Override
        public CarSubBrands[] newArray(int size) {
            return new CarSubBrands[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // brandInfo is written first, then onSale before notOnSale, and the parcel constructor reads
        // them back in that order.
        dest.writeParcelable(this.brandInfo, flags);
        dest.writeTypedList(this.onSale);
        dest.writeTypedList(this.notOnSale);
    }

    public CarSubBrands() {
    }

    protected CarSubBrands(Parcel in) {
        // Loads brandInfo with CarBrandInfo's class loader so the Parcel can find its CREATOR.
        this.brandInfo = in.readParcelable(CarBrandInfo.class.getClassLoader());
        this.onSale = in.createTypedArrayList(CarSubBrand.CREATOR);
        // The second typed list read here is the off-sale list, matching its second place in
        // writeToParcel.
        this.notOnSale = in.createTypedArrayList(CarSubBrand.CREATOR);
    }
}
