/*
 * Holds a place name with latitude and longitude, all kept as the strings read from JSON, and
 * carries them through a Parcel in the order latitude, longitude, location. The private Parcel
 * constructor is reachable only through CREATOR. The public no-arg constructor and the setters let
 * other code build or edit an instance directly.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XBBLocationInfo implements Parcelable {
    @SerializedName("latitude")
    String latitude;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("location")
    String location;

    /**
     * Reads the three strings in the same order writeToParcel writes them; a null written by
     * writeString reads back as null.
     */
    private XBBLocationInfo(Parcel in) {
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.location = in.readString();
    }

    public XBBLocationInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.location);
    }

    public static final Parcelable.Creator<XBBLocationInfo> CREATOR = new Parcelable.Creator<XBBLocationInfo>() {
        @Override
        public XBBLocationInfo createFromParcel(Parcel source) {
            return new XBBLocationInfo(source);
        }

        @Override
        public XBBLocationInfo[] newArray(int size) {
            return new XBBLocationInfo[size];
        }
    };


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
