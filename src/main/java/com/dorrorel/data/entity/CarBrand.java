/*
 * Holds one brand entry that Gson parses from brandId, brandName and brandIcon. It is parceled
 * through SectionPositionImpl, whose writeToParcel and Parcel constructor run before the three
 * fields here. The Parcel constructor reads id, name and imageUrl in the order writeToParcel
 * writes them.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class CarBrand extends SectionPositionImpl {
    /**
     * Because the field is transient, Gson skips it, and writeToParcel does not write it either. A
     * brand rebuilt from a Parcel therefore always starts unselected.
     */
    public transient boolean isSelected = false;
    @SerializedName("brandId")
    private int id;
    @SerializedName("brandName")
    private String name;
    @SerializedName("brandIcon")
    private String imageUrl;

    public CarBrand() {
    }

    protected CarBrand(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * Builds an entry locally from a name and an image URL; id stays 0.
     */
    public CarBrand(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
    }

    public static final Parcelable.Creator<CarBrand> CREATOR = new Parcelable.Creator<CarBrand>() {
        @Override
        public CarBrand createFromParcel(Parcel source) {
            return new CarBrand(source);
        }

        @Override
        public CarBrand[] newArray(int size) {
            return new CarBrand[size];
        }
    };

    /**
     * Prints id, name and imageUrl but not isSelected.
     */
    @Override
    public String toString() {
        return "CarBrand{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
