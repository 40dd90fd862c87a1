/*
 * Holds one tab of a brand page: the sub-brand id and name and the series list parsed from JSON.
 * Callers attach cars, sub-brands, brand info and a data-source code through setters. The source
 * code is meant to be one of the SOURCE_ constants and is tagged with the DataSource annotation.
 * The parcel carries only id, name, carSeries and cars, and the private Parcel constructor reads
 * those four back in the written order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 汽车品牌底部内容标签.
 *
 */

public class CarBrandsTab extends Entity implements Parcelable {
    /**
     * Retained only in source, so it is absent at runtime. It has no members and lists no values,
     * so tagging an int with it marks intent without the compiler checking the range.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataSource {
    }

    /**
     * Codes 1 through 6 for source. Zero, the int default, is not among them, so a tab whose
     * source was never set reports 0.
     */
    public static final int SOURCE_HOT = 1;
    public static final int SOURCE_FAVORITE_SERIES = 2;
    public static final int SOURCE_FAVORITE_CARS = 3;
    public static final int SOURCE_CAR_SERIES = 4;
    public static final int SOURCE_HISTORY_CAR_SERIES = 5;
    public static final int SOURCE_HISTORY_CARS = 6;

    @SerializedName("subBrandId")
    private int id;

    @SerializedName("subBrandName")
    private String name;

    @SerializedName("seriesList")
    private List<CarSeries> carSeries;

    private List<Car> cars;

    private int source;

    private List<CarSubBrand> subBrands;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @DataSource
    public int getSource() {
        return source;
    }

    /**
     * Accepts any int; nothing here rejects values outside 1 to 6.
     */
    public void setSource(@DataSource int source) {
        this.source = source;
    }

    public List<CarSeries> getCarSeries() {
        return carSeries;
    }

    public List<Car> getCars() {
        return cars;
    }

    public void setCarSeries(List<CarSeries> carSeries) {
        this.carSeries = carSeries;
    }

    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    public List<CarSubBrand> getSubBrands() {
        return subBrands;
    }

    public void setSubBrands(List<CarSubBrand> subBrands) {
        this.subBrands = subBrands;
    }

    private CarBrandInfo carBrandInfo;

    public CarBrandInfo getCarBrandInfo() {
        return carBrandInfo;
    }

    public void setCarBrandInfo(CarBrandInfo carBrandInfo) {
        this.carBrandInfo = carBrandInfo;
    }

    public CarBrandsTab() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, carSeries and cars in that order, with the two lists parcelled element by
     * element through their own creators on the way back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.carSeries);
        dest.writeTypedList(this.cars);
    }

    /**
     * Private, so outside code rebuilds instances from a parcel only through CREATOR. Fields that
     * are not read here keep their Java defaults.
     */
    private CarBrandsTab(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.carSeries = in.createTypedArrayList(CarSeries.CREATOR);
        this.cars = in.createTypedArrayList(Car.CREATOR);
    }

    public static final Creator<CarBrandsTab> CREATOR = new Creator<CarBrandsTab>() {
        @Override
        public CarBrandsTab createFromParcel(Parcel source) {
            return new CarBrandsTab(source);
        }

        @Override
        public CarBrandsTab[] newArray(int size) {
            return new CarBrandsTab[size];
        }
    };
}
