/*
 * A small series entry made of three strings (id, icon and name), used in CarBrands' recommended
 * series list and parcelled as those three strings.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarBrandsSeries implements Parcelable {

    /** seriesId 车系id */
    @SerializedName("seriesId")
    private String seriesId;

    /** seriesIcon 车系icon */
    @SerializedName("seriesIcon")
    private String seriesIcon;

    /** seriesName 车系名 */
    @SerializedName("seriesName")
    private String seriesName;

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesIcon() {
        return seriesIcon;
    }

    public String getSeriesName() {
        return seriesName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, icon, name, and the Parcel constructor reads the same order. Because all three
     * values are strings, swapping two of them would not fail; it would silently exchange the
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesIcon);
        dest.writeString(this.seriesName);
    }

    public CarBrandsSeries() {
    }

    protected CarBrandsSeries(Parcel in) {
        this.seriesId = in.readString();
        this.seriesIcon = in.readString();
        this.seriesName = in.readString();
    }

    /**
     * CarBrands passes this creator to createTypedArrayList when it rebuilds recommendSeries.
     */
    public static final Parcelable.Creator<CarBrandsSeries> CREATOR = new Parcelable.Creator<CarBrandsSeries>() {
        @Override
        public CarBrandsSeries createFromParcel(Parcel source) {
            return new CarBrandsSeries(source);
        }

        @Override
        public CarBrandsSeries[] newArray(int size) {
            return new CarBrandsSeries[size];
        }
    };
}
