/*
 * Models a vehicle entry with its icon, name, brand, year, sale type, guide price and enabled
 * flag; Gson parses it, and it travels between components as a Parcelable. Identity rests on carId
 * alone: equals and hashCode ignore every other field, so hash-based sets and maps treat two cars
 * with the same id as one. getItemType serves the multi-item adapter library through
 * MultiItemEntity, and cloneMe returns a new object carrying the same data fields.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class MotoCar implements Parcelable, MultiItemEntity {
    @SerializedName("carId")
    long carId;
    @SerializedName("carIcon")
    String carIcon;
    @SerializedName("carName")
    String carName;
    @SerializedName("brandName")
    String brandName;
    @SerializedName("carYear")
    String carYear;
    @SerializedName("saleType")
    int saleType;
    @SerializedName("guidePrice")
    String guidePrice;
    @SerializedName("brandId")
    long brandId;
    @SerializedName("isEnable")
    boolean enable;

    /**
     * Boxes the primitive id into a Long; setCarId and the Long constructor unbox their argument,
     * so passing null throws a NullPointerException.
     */
    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Because of the getClass check, an instance of a subclass never equals a plain MotoCar, even
     * when both have the same carId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MotoCar car = (MotoCar) o;

        return carId == car.carId;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing the high half into the low half. Example: carId
     * 0x100000002 gives 2 ^ 1 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (carId ^ (carId >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor. carId goes through writeValue as a boxed
     * Long, which puts a type tag ahead of the number. itemType is not written, so a rebuilt car
     * reports item type 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.carId);
        dest.writeString(this.carIcon);
        dest.writeString(this.carName);
        dest.writeString(this.brandName);
        dest.writeString(this.carYear);
        dest.writeInt(this.saleType);
        dest.writeString(this.guidePrice);
        dest.writeLong(this.brandId);
        dest.writeByte(enable ? (byte) 1 : (byte) 0);
    }

    /**
     * Copies the nine data fields by assignment, so the copy shares the same String instances;
     * itemType is not copied and stays 0.
     */
    public MotoCar cloneMe() {
        MotoCar cloneObj = new MotoCar();
        cloneObj.carId = this.carId;
        cloneObj.carYear = this.carYear;
        cloneObj.brandName = this.brandName;
        cloneObj.carName = this.carName;
        cloneObj.carIcon = this.carIcon;
        cloneObj.guidePrice = this.guidePrice;
        cloneObj.saleType = this.saleType;
        cloneObj.brandId = this.brandId;
        cloneObj.enable = this.enable;
        return cloneObj;
    }

    public MotoCar(Long carId, String carIcon, String carName, String brandName, String carYear, int saleType, String guidePrice, long brandId) {
        this.carId = carId;
        this.carIcon = carIcon;
        this.carName = carName;
        this.brandName = brandName;
        this.carYear = carYear;
        this.saleType = saleType;
        this.guidePrice = guidePrice;
        this.brandId = brandId;
    }

    public MotoCar() {
    }

    /**
     * Builds a car that carries only an adapter item type; all data fields keep their defaults,
     * such as carId 0.
     */
    public MotoCar(int itemType) {
        this.itemType = itemType;
    }

    public MotoCar(long carId) {
        this.carId = carId;
    }

    /**
     * Reads in the write order; the carId value is cast to Long and then unboxed into the
     * primitive field.
     */
    protected MotoCar(Parcel in) {
        this.carId = (Long) in.readValue(Long.class.getClassLoader());
        this.carIcon = in.readString();
        this.carName = in.readString();
        this.brandName = in.readString();
        this.carYear = in.readString();
        this.saleType = in.readInt();
        this.guidePrice = in.readString();
        this.brandId = in.readLong();
        this.enable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MotoCar> CREATOR = new Parcelable.Creator<MotoCar>() {
        @Override
        public MotoCar createFromParcel(Parcel source) {
            return new MotoCar(source);
        }

        @Override
        public MotoCar[] newArray(int size) {
            return new MotoCar[size];
        }
    };


    /**
     * Set only by the itemType constructor and read through getItemType.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}
