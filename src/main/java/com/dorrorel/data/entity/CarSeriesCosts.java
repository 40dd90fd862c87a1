/*
 * Gathers the cost breakdown for a car series as Gson parses it from JSON: price bounds, fuel,
 * per-distance and insurance figures with their descriptions and sums, plus the car, its
 * sub-series and competitor series. Amounts are kept as server-formatted strings and no totals are
 * computed here. Nested data lives in other Parcelable types: lists go through writeTypedList and
 * createTypedArrayList with each element type's CREATOR, and the insurance object through
 * writeParcelable and readParcelable. The Parcel constructor reads every field in the same order
 * writeToParcel writes it, so both must change together.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CarSeriesCosts
 */
public class CarSeriesCosts extends Entity implements Parcelable {
    @SerializedName("minCost")
    private String minCost;
    @SerializedName("maxCost")
    private String maxCost;
    @SerializedName("fuelName")
    private String fuelName; // 用油名
    @SerializedName("fuelDepict")
    private String fuelDepict; // 用油描述
    @SerializedName("milecostsDepict")
    private String milecostsDepict;
    @SerializedName("insuranceDepict")
    private String insuranceDepict;
    @SerializedName("span")
    private List<CarSeriesPriceRange> span;
    @SerializedName("carLevel")
    private String carLevel;
    @SerializedName("fuelSum")
    private String fuelSum;
    @SerializedName("fuelInfo")
    private List<CarSeriesFuelInfo> fuelInfo;
    @SerializedName("milecosts")
    private List<CarSeriesMileCosts> milecosts;
    @SerializedName("milecostSum")
    private String milecostSum;
    @SerializedName("insurance")
    private CarSeriesCostsInsurance insurance;
    @SerializedName("insuranceSum")
    private String insuranceSum;
    @SerializedName("commercialSum")
    private String commercialSum;
    @SerializedName("vehiclesSum")
    private String vehiclesSum;
    @SerializedName("sum")
    private String sum;
    @SerializedName("carName")
    private String carName;
    @SerializedName("carId")
    private long carId;
    @SerializedName("subSeriesList")
    private List<CarSubSeries> subSeriesList;
    @SerializedName("competitorList")
    private List<CarSeriesCompetitor> competitorList;
    /**
     * Server flag held as an int; setCollected stores whatever int it is given, so passing 2 makes
     * isCollected return false.
     */
    @SerializedName("isCollected")
    private int collected;

    public String getMinCost() {
        return minCost;
    }

    public String getMaxCost() {
        return maxCost;
    }

    public String getFuelName() {
        return fuelName;
    }

    /**
     * Returns the fuelDepict field; the method name differs from the JSON key.
     */
    public String getFuelDes() {
        return fuelDepict;
    }

    public String getMilecostsDepict() {
        return milecostsDepict;
    }

    public String getInsuranceDepict() {
        return insuranceDepict;
    }

    public List<CarSeriesPriceRange> getSpan() {
        return span;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public String getFuelSum() {
        return fuelSum;
    }

    public List<CarSeriesFuelInfo> getFuelInfo() {
        return fuelInfo;
    }

    public List<CarSeriesMileCosts> getMilecosts() {
        return milecosts;
    }

    public String getMilecostSum() {
        return milecostSum;
    }

    public CarSeriesCostsInsurance getInsurance() {
        return insurance;
    }

    public String getInsuranceSum() {
        return insuranceSum;
    }

    public String getCommercialSum() {
        return commercialSum;
    }

    public String getVehiclesSum() {
        return vehiclesSum;
    }

    public String getSum() {
        return sum;
    }

    public String getCarName() {
        return carName;
    }

    public long getCarId() {
        return carId;
    }

    public List<CarSeriesCompetitor> getCompetitorList() {
        return competitorList;
    }

    public List<CarSubSeries> getSubSeriesList() {
        return subSeriesList;
    }

    /**
     * Maps 1 to true and every other value, including 0 and negatives, to false.
     */
    public boolean isCollected() {
        return collected == 1? true : false;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.minCost);
        dest.writeString(this.maxCost);
        dest.writeString(this.fuelName);
        dest.writeString(this.fuelDepict);
        dest.writeString(this.milecostsDepict);
        dest.writeString(this.insuranceDepict);
        dest.writeTypedList(this.span);
        dest.writeString(this.carLevel);
        dest.writeString(this.fuelSum);
        dest.writeTypedList(this.fuelInfo);
        dest.writeTypedList(this.milecosts);
        dest.writeString(this.milecostSum);
        // Writes the insurance object's class name ahead of its contents so the reader can find
        // the right CREATOR; a null insurance is written as a marker and comes back null.
        dest.writeParcelable(this.insurance, flags);
        dest.writeString(this.insuranceSum);
        dest.writeString(this.commercialSum);
        dest.writeString(this.vehiclesSum);
        dest.writeString(this.sum);
        dest.writeString(this.carName);
        dest.writeLong(this.carId);
        // Competitors are written before sub-series and must be read in that same order, although
        // the fields are declared the other way round.
        dest.writeTypedList(this.competitorList);
        dest.writeTypedList(this.subSeriesList);
        dest.writeInt(this.collected);
    }

    public CarSeriesCosts() {
    }

    /**
     * Reads back field by field in writeToParcel's order; each typed list uses its element class's
     * CREATOR, so a list written as null returns as null.
     */
    protected CarSeriesCosts(Parcel in) {
        this.minCost = in.readString();
        this.maxCost = in.readString();
        this.fuelName = in.readString();
        this.fuelDepict = in.readString();
        this.milecostsDepict = in.readString();
        this.insuranceDepict = in.readString();
        this.span = in.createTypedArrayList(CarSeriesPriceRange.CREATOR);
        this.carLevel = in.readString();
        this.fuelSum = in.readString();
        this.fuelInfo = in.createTypedArrayList(CarSeriesFuelInfo.CREATOR);
        this.milecosts = in.createTypedArrayList(CarSeriesMileCosts.CREATOR);
        this.milecostSum = in.readString();
        // Uses the insurance class's own class loader to resolve the class name stored by
        // writeParcelable.
        this.insurance = in.readParcelable(CarSeriesCostsInsurance.class.getClassLoader());
        this.insuranceSum = in.readString();
        this.commercialSum = in.readString();
        this.vehiclesSum = in.readString();
        this.sum = in.readString();
        this.carName = in.readString();
        this.carId = in.readLong();
        this.competitorList = in.createTypedArrayList(CarSeriesCompetitor.CREATOR);
        this.subSeriesList = in.createTypedArrayList(CarSubSeries.CREATOR);
        this.collected = in.readInt();
    }

    public static final Parcelable.Creator<CarSeriesCosts> CREATOR = new Parcelable.Creator<CarSeriesCosts>() {
        @Override
        public CarSeriesCosts createFromParcel(Parcel source) {
            return new CarSeriesCosts(source);
        }

        @Override
        public CarSeriesCosts[] newArray(int size) {
            return new CarSeriesCosts[size];
        }
    };
}
