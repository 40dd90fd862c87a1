/*
 * Holds four electric-drive specification strings (battery, pedm, quick charge, slow charge) bound
 * from JSON and passed between components as a Parcelable. There is no public constructor and
 * there are no setters, so an instance comes only from JSON binding or from the Parcel constructor
 * through CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NewEnergyInfo implements Parcelable {

    @SerializedName("info_battery")
    private String battery;
    @SerializedName("info_pedm")
    private String pedm;
    @SerializedName("quick_charge")
    private String quickCharge;
    @SerializedName("slow_charge")
    private String slowCharge;

    /**
     * Reads the four strings in the same order writeToParcel writes them: battery, pedm,
     * quickCharge, slowCharge.
     */
    protected NewEnergyInfo(Parcel in) {
        battery = in.readString();
        pedm = in.readString();
        quickCharge = in.readString();
        slowCharge = in.readString();
    }

    public String getBattery() {
        return battery;
    }

    public String getPedm() {
        return pedm;
    }

    public String getQuickCharge() {
        return quickCharge;
    }

    public String getSlowCharge() {
        return slowCharge;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(battery);
        dest.writeString(pedm);
        dest.writeString(quickCharge);
        dest.writeString(slowCharge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewEnergyInfo> CREATOR = new Creator<NewEnergyInfo>() {
        @Override
        public NewEnergyInfo createFromParcel(Parcel in) {
            return new NewEnergyInfo(in);
        }

        @Override
        public NewEnergyInfo[] newArray(int size) {
            return new NewEnergyInfo[size];
        }
    };
}
