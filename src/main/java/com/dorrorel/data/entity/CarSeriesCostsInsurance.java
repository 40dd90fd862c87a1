/*
 * Groups two lists of insurance line items, commercial and vehicles, that Gson fills from JSON and
 * that share CarSeriesCostsBusinessInsurance as element type. Parceling writes the commercial list
 * and then the vehicles list, and the Parcel constructor reads them back in that order with the
 * element type's CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * CarSeriesCostsInsurance
 */
public class CarSeriesCostsInsurance implements Parcelable {
    @SerializedName("commercial")
    private ArrayList<CarSeriesCostsBusinessInsurance> commercial;
    @SerializedName("vehicles")
    private ArrayList<CarSeriesCostsBusinessInsurance> vehicles;

    public ArrayList<CarSeriesCostsBusinessInsurance> getCommercial() {
        return commercial;
    }

    public ArrayList<CarSeriesCostsBusinessInsurance> getVehicles() {
        return vehicles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1 and read back as null, while an empty list returns
        // as an empty ArrayList.
        dest.writeTypedList(this.commercial);
        dest.writeTypedList(this.vehicles);
    }

    public CarSeriesCostsInsurance() {
    }

    protected CarSeriesCostsInsurance(Parcel in) {
        // createTypedArrayList returns an ArrayList, which matches the declared field type.
        this.commercial = in.createTypedArrayList(CarSeriesCostsBusinessInsurance.CREATOR);
        this.vehicles = in.createTypedArrayList(CarSeriesCostsBusinessInsurance.CREATOR);
    }

    public static final Parcelable.Creator<CarSeriesCostsInsurance> CREATOR = new Parcelable.Creator<CarSeriesCostsInsurance>() {
        @Override
        public CarSeriesCostsInsurance createFromParcel(Parcel source) {
            return new CarSeriesCostsInsurance(source);
        }

        @Override
        public CarSeriesCostsInsurance[] newArray(int size) {
            return new CarSeriesCostsInsurance[size];
        }
    };
}
