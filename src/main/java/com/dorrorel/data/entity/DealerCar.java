/*
 * A dealer's car entry. It extends Car with an icon URL and its own price string, read from JSON
 * key "price", and parcels both after Car's own state.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DealerCar extends Car {
    @SerializedName("carIcon")
    private String carIcon;
    @SerializedName("price")
    private String price2;

    public String getCarIcon() {
        return carIcon;
    }

    @Override
    public String getPrice() {
        return price2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Car's state is written first, then price2 and carIcon. The Parcel constructor reads them
        // back in exactly this order, so both sides must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(this.price2);
        dest.writeString(this.carIcon);
    }

    public DealerCar() {
    }

    protected DealerCar(Parcel in) {
        super(in);
        this.price2 = in.readString();
        this.carIcon = in.readString();
    }

    public static final Parcelable.Creator<DealerCar> CREATOR = new Parcelable.Creator<DealerCar>() {
        @Override
        public DealerCar createFromParcel(Parcel source) {
            return new DealerCar(source);
        }

        @Override
        public DealerCar[] newArray(int size) {
            return new DealerCar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
