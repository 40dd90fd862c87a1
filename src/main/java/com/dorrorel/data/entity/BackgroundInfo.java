/*
 * Holds two TabBackgroundInfo values, one under "topTabInfo" and one under "bottomTabInfo", which
 * Gson parses and the class carries across Parcels as nested Parcelables.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BackgroundInfo implements Parcelable {

    @SerializedName("topTabInfo")
    private TabBackgroundInfo topTabInfo;

    @SerializedName("bottomTabInfo")
    private TabBackgroundInfo bottomTabInfo;

    public TabBackgroundInfo getTopTabInfo() {
        return topTabInfo;
    }

    public TabBackgroundInfo getBottomTabInfo() {
        return bottomTabInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each value together with its class name, so a null tab info is
        // written as a null marker and read back as null.
        dest.writeParcelable(this.topTabInfo, flags);
        dest.writeParcelable(this.bottomTabInfo, flags);
    }

    public BackgroundInfo() {
    }

    protected BackgroundInfo(Parcel in) {
        // The class loader of TabBackgroundInfo lets readParcelable find that class's CREATOR.
        // Reading the top tab before the bottom tab matches the write order.
        this.topTabInfo = in.readParcelable(TabBackgroundInfo.class.getClassLoader());
        this.bottomTabInfo = in.readParcelable(TabBackgroundInfo.class.getClassLoader());
    }

    public static final Creator<BackgroundInfo> CREATOR = new Creator<BackgroundInfo>() {
        @Override
        public BackgroundInfo createFromParcel(Parcel source) {
            return new BackgroundInfo(source);
        }

        @Override
        public BackgroundInfo[] newArray(int size) {
            return new BackgroundInfo[size];
        }
    };
}
