/*
 * Holds one insurance line item from JSON, a name, note and price as strings plus a flag for
 * hiding the divider next to it, and parcels those four fields in a fixed order. Name, price and
 * the divider flag can be changed after parsing; note cannot.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * CarSeriesCostsBusinessInsurance
 */
public class CarSeriesCostsBusinessInsurance implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("note")
    private String note;
    @SerializedName("price")
    private String price;
    /**
     * Read from a JSON boolean rather than an int flag; setHideDivider lets callers override it
     * after parsing.
     */
    @SerializedName("isHideDivider")
    private boolean hideDivider;

    public boolean isHideDivider() {
        return hideDivider;
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPrice() {
        return price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.note);
        dest.writeString(this.price);
        // The flag is stored as byte 1 for true and 0 for false.
        dest.writeByte(this.hideDivider ? (byte) 1 : (byte) 0);
    }

    public CarSeriesCostsBusinessInsurance() {
    }

    protected CarSeriesCostsBusinessInsurance(Parcel in) {
        this.name = in.readString();
        this.note = in.readString();
        this.price = in.readString();
        // Any non-zero byte reads as true, so a written 1 becomes true and 0 stays false.
        this.hideDivider = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CarSeriesCostsBusinessInsurance> CREATOR = new Parcelable.Creator<CarSeriesCostsBusinessInsurance>() {
        @Override
        public CarSeriesCostsBusinessInsurance createFromParcel(Parcel source) {
            return new CarSeriesCostsBusinessInsurance(source);
        }

        @Override
        public CarSeriesCostsBusinessInsurance[] newArray(int size) {
            return new CarSeriesCostsBusinessInsurance[size];
        }
    };
}
