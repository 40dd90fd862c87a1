/*
 * Carries one recommended brand for the new-energy screen: a long brand id, an icon string and a
 * name, each filled by Gson from the matching JSON key. writeToParcel and the Parcel constructor
 * handle the three fields in the same order, id first, and the Creator relies on that order to
 * rebuild the object.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FindCarNewEnergyRecommend implements Parcelable {

    /**
     * Held as a long here, while FindCarNewEnergyBrands stores its brandId as an int, so comparing
     * the two involves a widening conversion.
     */
    @SerializedName("brandId")
    private long brandId;

    @SerializedName("brandIcon")
    private String brandIcon;

    @SerializedName("brandName")
    private String brandName;

    public long getBrandId() {
        return brandId;
    }

    public String getBrandIcon() {
        return brandIcon;
    }

    public String getBrandName() {
        return brandName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.brandId);
        dest.writeString(this.brandIcon);
        dest.writeString(this.brandName);
    }

    public FindCarNewEnergyRecommend() {
    }

    protected FindCarNewEnergyRecommend(Parcel in) {
        this.brandId = in.readLong();
        this.brandIcon = in.readString();
        this.brandName = in.readString();
    }

    public static final Creator<FindCarNewEnergyRecommend> CREATOR = new Creator<FindCarNewEnergyRecommend>() {
        @Override
        public FindCarNewEnergyRecommend createFromParcel(Parcel source) {
            return new FindCarNewEnergyRecommend(source);
        }

        @Override
        public FindCarNewEnergyRecommend[] newArray(int size) {
            return new FindCarNewEnergyRecommend[size];
        }
    };
}
