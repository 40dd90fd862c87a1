/*
 * Holds one used car entry from JSON with its id, name, guide price, icon and link, and carries
 * those five fields across a Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SecondHandCar implements Parcelable{

    @SerializedName("carId")
    private long carId;

    @SerializedName("carName")
    private String carName;

    @SerializedName("guidePrice")
    private String guidePrice;

    @SerializedName("carIcon")
    private String carIcon;

    /**
     * Maps the lowercase JSON key carurl to carUrl, which getCarUrl returns.
     */
    @SerializedName("carurl")
    private String carUrl;

    protected SecondHandCar(Parcel in) {
        carId = in.readLong();
        carName = in.readString();
        guidePrice = in.readString();
        carIcon = in.readString();
        carUrl = in.readString();
    }

    /**
     * The getters use shorter names: getId returns carId, getName returns carName, and getPrice
     * returns the guidePrice text.
     */
    public long getId() {
        return carId;
    }

    public String getName() {
        return carName;
    }

    public String getPrice() {
        return guidePrice;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public String getCarUrl() {
        return carUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.carId);
        dest.writeString(this.carName);
        dest.writeString(this.guidePrice);
        dest.writeString(this.carIcon);
        dest.writeString(this.carUrl);
    }

    public static final Creator<SecondHandCar> CREATOR = new Creator<SecondHandCar>() {
        @Override
        public SecondHandCar createFromParcel(Parcel in) {
            return new SecondHandCar(in);
        }

        @Override
        public SecondHandCar[] newArray(int size) {
            return new SecondHandCar[size];
        }
    };
}
