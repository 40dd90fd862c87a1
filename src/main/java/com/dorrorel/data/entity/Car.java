/*
 * Models one car that Gson parses from JSON and that travels between Android components as a
 * Parcelable on top of SectionPositionImpl, whose state is parceled first. equals rests on id
 * alone, saleType is decoded by two membership tests, and the year, series and name strings are
 * joined three ways for display. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and cloneMe copies the same field set into a fresh instance.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class Car extends SectionPositionImpl implements Parcelable {

    @SerializedName("carId")
    private long id;
    @SerializedName("carYear")
    private String year;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("carName")
    private String name;
    @SerializedName("carImage")
    private String imageUrl;
    @SerializedName("guidePrice")
    private String price;
    @SerializedName("saleType")
    private int saleType;

    @SerializedName("engine")
    private String engine;
    @SerializedName("transmission")
    private String transmission;
    @SerializedName("displacement")
    private String displacement;
    @SerializedName("seriesId")
    private long seriesId;
    @SerializedName("chairCount")
    private int chairCount;

    @SerializedName("peakpower")
    private String peakpower;
    @SerializedName("pedm")
    private String pedm;

    /**
     * Read from the m_issaving key; isSaving() maps only the value 1 to true.
     */
    @SerializedName("m_issaving")
    private int isSaving;

    public String getDisplacement() {
        return displacement;
    }

    public boolean isSaving(){
        return isSaving == 1;
    }

    public int getIsSaving() {
        return isSaving;
    }

    /**
     * Fills the listing fields only. engine, transmission, displacement, peakpower, pedm and
     * chairCount stay null or zero, and isSaving stays 0, so isSaving() is false.
     */
    public Car(long id, long seriesId, String year, String seriesName, String name, String imageUrl, String price, int saleType) {
        this.id = id;
        this.seriesId = seriesId;
        this.year = year;
        this.seriesName = seriesName;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.saleType = saleType;
    }

    /**
     * Same as the constructor above but also sets isSaving, so passing 1 makes isSaving() true.
     */
    public Car(long id, long seriesId, String year, String seriesName, String name, String imageUrl, String price, int saleType,int isSaving){
        this.id = id;
        this.seriesId = seriesId;
        this.year = year;
        this.seriesName = seriesName;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.saleType = saleType;
        this.isSaving = isSaving;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public int getChairCount() {
        return chairCount;
    }

    public void setChairCount(int chairCount) {
        this.chairCount = chairCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getYear() {
        return year;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setImageUrl(String imageUrl){
        this.imageUrl=imageUrl;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public void setDisplacement(String displacement) {
        this.displacement = displacement;
    }

    public void setPeakpower(String peakpower) {
        this.peakpower = peakpower;
    }

    public void setPedm(String pedm) {
        this.pedm = pedm;
    }

    public void setIsSaving(int isSaving) {
        this.isSaving = isSaving;
    }

    public int getSaleType() {
        return saleType;
    }

    public String getEngine() {
        return engine;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPeakpower() {
        return peakpower;
    }

    public String getPedm() {
        return pedm;
    }

    /**
     * True for saleType 1, 2, 7 or 8. Against isHasPrice, 1 and 7 pass both tests, 2 and 8 are on
     * sale without a price, and 3 and 5 have a price but are not on sale. Any other value, such as
     * 0, passes neither.
     */
    public boolean isOnSale() {
        return saleType == 1 || saleType == 2 || saleType == 8 || saleType == 7;
    }


    /**
     * True for saleType 1, 3, 5 or 7; see isOnSale for how the two sets overlap.
     */
    public boolean isHasPrice() {
        return saleType == 1 || saleType == 3 || saleType == 5 || saleType == 7;
    }


    /**
     * With year "2020", seriesName "S" and name "N" this gives "2020 N". The two methods below
     * give "2020S N", with no space after the year, and "S 2020 N". A null part prints as the text
     * null.
     */
    public String getShortDisplayName() {
        return year + " " + name;
    }

    public String getFullDisplayName() {
        return year + seriesName + " " + name;
    }

    public String getFullName() {
        return seriesName + " " + year + " " + name;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public Car() {
    }

    /**
     * Two cars are equal when their ids match, whatever their other fields or superclass state. A
     * subclass instance is never equal, because getClass() must match exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Car car = (Car) o;

        return id == car.id;
    }

    /**
     * Starts from the superclass hash, then folds the 64-bit id into an int by XORing its high 32
     * bits onto the low 32. For id 5 the result is 31 times the superclass hash plus 5.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    /**
     * Lists most fields but leaves out displacement, peakpower, pedm and isSaving.
     */
    @Override
    public String toString() {
        return "Car{" +
                "id=" + id +
                ", year='" + year + '\'' +
                ", seriesName='" + seriesName + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", price='" + price + '\'' +
                ", saleType=" + saleType +
                ", engine='" + engine + '\'' +
                ", transmission='" + transmission + '\'' +
                ", seriesId=" + seriesId +
                ", chairCount=" + chairCount +
                '}';
    }

    /**
     * Writes the superclass state first, then each field in a fixed order. The Parcel constructor
     * reads in the same order, so adding or moving a field needs the same change in both places,
     * or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeString(this.year);
        dest.writeString(this.seriesName);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.price);
        dest.writeInt(this.saleType);
        dest.writeString(this.engine);
        dest.writeString(this.transmission);
        dest.writeString(this.displacement);
        dest.writeLong(this.seriesId);
        dest.writeInt(this.chairCount);
        dest.writeString(this.peakpower);
        dest.writeString(this.pedm);
        dest.writeInt(this.isSaving);
    }

    /**
     * Mirrors writeToParcel step by step; super(in) consumes the superclass part before id is
     * read.
     */
    protected Car(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.year = in.readString();
        this.seriesName = in.readString();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.price = in.readString();
        this.saleType = in.readInt();
        this.engine = in.readString();
        this.transmission = in.readString();
        this.displacement = in.readString();
        this.seriesId = in.readLong();
        this.chairCount = in.readInt();
        this.peakpower = in.readString();
        this.pedm = in.readString();
        this.isSaving = in.readInt();
    }

    /**
     * Copies each field declared here into a new Car built by the no-argument constructor, but
     * does not copy SectionPositionImpl state. Since equals checks only id, the copy equals the
     * original.
     */
    public Car cloneMe(){
        Car car = new Car();
        car.id = this.id;
        car.year = this.year;
        car.seriesName = this.seriesName;
        car.name = this.name;
        car.imageUrl = this.imageUrl;
        car.price = this.price;
        car.saleType = this.saleType;
        car.engine = this.engine;
        car.transmission = this.transmission;
        car.displacement = this.displacement;
        car.seriesId = this.seriesId;
        car.chairCount = this.chairCount;
        car.peakpower = this.peakpower;
        car.pedm = this.pedm;
        car.isSaving = this.isSaving;
        return car;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild Car instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Car> CREATOR = new Parcelable.Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
