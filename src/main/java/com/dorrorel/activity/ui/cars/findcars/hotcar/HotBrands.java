/*
 * Response model whose tab list comes from the subBrandList key, and which can be parceled.
 * writeToParcel writes only the tab list, so that list is all a parcel round trip carries.
 */
package com.dorrorel.activity.ui.cars.findcars.hotcar;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.CarBrandsTab;
import com.dorrorel.data.entity.Entity;

import java.util.List;

public class HotBrands extends Entity implements Parcelable {

    @SerializedName("subBrandList")
    private List<CarBrandsTab> tabs;

    public List<CarBrandsTab> getTabs() {
        return tabs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.tabs);
    }

    public HotBrands() {
    }

    protected HotBrands(Parcel in) {
        // Reads the list that writeTypedList wrote, using CarBrandsTab.CREATOR; a null list
        // written there comes back as null.
        this.tabs = in.createTypedArrayList(CarBrandsTab.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HotBrands> CREATOR = new Creator<HotBrands>() {
        @Override
        public HotBrands createFromParcel(Parcel source) {
            return new HotBrands(source);
        }

        @Override
        public HotBrands[] newArray(int size) {
            return new HotBrands[size];
        }
    };
}
