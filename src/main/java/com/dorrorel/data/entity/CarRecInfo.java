/*
 * Holds a recommended car's id, brand name, car name and icon, read from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel and the parcel constructor share the
 * order id, brand, name, icon, and CREATOR builds instances through that constructor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐信息：车款id、车辆名、车辆icon
 */
public class CarRecInfo implements Parcelable {

    @SerializedName("carId")
    private long carId;           // 车款id

    @SerializedName("brandName")
    private String brandName;   // 品牌名

    @SerializedName("carName")
    private String carName;      // 车款名

    @SerializedName("carIcon")
    private String carIcon;       // 车辆icon


    public CarRecInfo(long carId, String brandName, String carName, String saleType, String carIcon) {
        this.carId = carId;
        this.brandName = brandName;
        this.carName = carName;
        this.carIcon = carIcon;
    }

    /**
     * getId and setId work on the carId field, which Gson fills from the carId key.
     */
    public long getId() {
        return carId;
    }

    public void setId(long carId) {
        this.carId = carId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    /**
     * Reads one long and three strings in the order writeToParcel writes them; changing one side
     * alone mixes up the names and the icon.
     */
    protected CarRecInfo(Parcel in) {
        carId = in.readLong();
        brandName = in.readString();
        carName = in.readString();
        carIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(carId);
        dest.writeString(brandName);
        dest.writeString(carName);
        dest.writeString(carIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR when unparcelling. createFromParcel goes through
     * buildFromParcel to the protected constructor, and newArray goes through buildArray.
     */
    public static final Creator<CarRecInfo> CREATOR = new Creator<CarRecInfo>() {
        @Override
        public CarRecInfo createFromParcel(Parcel in) {
            return buildFromParcel(in);
        }

        @Override
        public CarRecInfo[] newArray(int size) {
            return buildArray(size);
        }

        public CarRecInfo buildFromParcel(Parcel in) {
            return new CarRecInfo(in);
        }

        public CarRecInfo[] buildArray(int size) {
            return new CarRecInfo[size];
        }
    };
}
