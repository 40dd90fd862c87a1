/*
 * A sub-brand section header for a sectioned list. It gives its name as the header text and its
 * CarSeries as the children. It carries a series count that is decoded separately from the list
 * and is not derived from its size. Parcel support writes the parent state first, then name,
 * series list and count.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class CarSubBrand extends SectionHeaderImpl<CarSeries> {
    @SerializedName("subBrandName")
    private String subBrandName;
    @SerializedName("seriesList")
    private List<CarSeries> series;
    /**
     * Taken from the seriesNum key, not computed from series, so it can differ from series.size().
     */
    @SerializedName("seriesNum")
    private int seriesNum;

    @Override
    public String text() {
        return subBrandName;
    }

    public String getName() {
        return subBrandName;
    }

    /**
     * Returns the same list as getChildren.
     */
    public List<CarSeries> getSeries() {
        return series;
    }

    public int getSeriesNum() {
        return seriesNum;
    }

    @Override
    public List<CarSeries> getChildren() {
        return series;
    }

    public static final Creator<CarSubBrand> CREATOR = new Creator<CarSubBrand>() {
        @Override
        public CarSubBrand createFromParcel(Parcel source) {
            return new CarSubBrand(source);
        }

        @Override
        public CarSubBrand[] newArray(int size) {
            return new CarSubBrand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent state goes first, then name, list and count. The parcel constructor reads them in
        // that same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.subBrandName);
        dest.writeTypedList(this.series);
        dest.writeInt(this.seriesNum);
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    protected CarSubBrand(Parcel in) {
        super(in);
        this.subBrandName = in.readString();
        // Each element is rebuilt with CarSeries.CREATOR, matching the typed list written above.
        this.series = in.createTypedArrayList(CarSeries.CREATOR);
        this.seriesNum = in.readInt();
    }
}
