/*
 * A sub-series section header whose children are Car rows. The header text comes from
 * subSeriesName and the children from the carList key. Unlike the other entities here, it has
 * setters for name, id and cars, so it can be built in code as well as decoded. Parcel support
 * writes the parent state first, then name, id and cars.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

public class CarSubSeries extends SectionHeaderImpl<Car> implements Parcelable {
    @SerializedName("subSeriesName")
    private String subSeriesName;
    @SerializedName("subSeriesId")
    private int subSeriesId;
    @SerializedName("carList")
    private List<Car> cars;

    @Override
    public String text() {
        return subSeriesName;
    }

    /**
     * Returns the list given to setCarList or decoded from JSON, without copying it.
     */
    @Override
    public List<Car> getChildren() {
        return cars;
    }

    public String getSubSeriesName() {
        return subSeriesName;
    }

    public void setSubSeriesName(String subSeriesName) {
        this.subSeriesName = subSeriesName;
    }

    public int getSubSeriesId() {
        return subSeriesId;
    }

    public void setSubSeriesId(int subSeriesId) {
        this.subSeriesId = subSeriesId;
    }

    /**
     * Replaces the children that getChildren returns.
     */
    public void setCarList(List<Car> carList) {
        this.cars = carList;
    }

    public CarSubSeries() {
    }

    public static final Creator<CarSubSeries> CREATOR = new Creator<CarSubSeries>() {
        @Override
        public CarSubSeries createFromParcel(Parcel source) {
            return new CarSubSeries(source);
        }

        @Override
        public CarSubSeries[] newArray(int size) {
            return new CarSubSeries[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // SectionHeaderImpl's state comes first. The parcel constructor mirrors this with
        // super(in) before reading name, id and cars.
        super.writeToParcel(dest, flags);
        dest.writeString(this.subSeriesName);
        dest.writeInt(this.subSeriesId);
        dest.writeTypedList(this.cars);
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    protected CarSubSeries(Parcel in) {
        super(in);
        this.subSeriesName = in.readString();
        this.subSeriesId = in.readInt();
        // Rows are rebuilt with Car.CREATOR, matching the Car elements written by writeTypedList.
        this.cars = in.createTypedArrayList(Car.CREATOR);
    }
}
