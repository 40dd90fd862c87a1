/*
 * Holds a chosen place: a numeric type, a title, an address and coordinates kept as strings. It is
 * mapped from JSON by Gson and passed through a Parcel. It can be built directly from its five
 * values or read back from a Parcel; there is no no-argument constructor.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XbbSelectLocation implements Parcelable{

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @SerializedName("type")
    int type;
    @SerializedName("title")
    String title;
    /**
     * The coordinates stay as the strings received; no parsing or range check happens here.
     */
    @SerializedName("longitude")
    String longitude;
    @SerializedName("latitude")
    String latitude;
    @SerializedName("address")
    String address;

    /**
     * The parameters run type, title, address, longitude, latitude, which is not the field or
     * Parcel order; an address swapped with a coordinate still compiles, because all three are
     * Strings.
     */
    public XbbSelectLocation(int type, String title, String address, String longitude, String latitude) {
        this.type = type;
        this.address = address;
        this.title = title;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, title, longitude, latitude, address; the Parcel constructor reads them back
        // in exactly this order, so both must change together.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.address);
    }

    public XbbSelectLocation(Parcel parcel) {
        this.type = parcel.readInt();
        this.title = parcel.readString();
        this.longitude = parcel.readString();
        this.latitude = parcel.readString();
        this.address = parcel.readString();
    }

    public static final Creator<XbbSelectLocation> CREATOR = new Creator<XbbSelectLocation>() {
        @Override
        public XbbSelectLocation createFromParcel(Parcel source) {
            return new XbbSelectLocation(source);
        }

        @Override
        public XbbSelectLocation[] newArray(int size) {
            return new XbbSelectLocation[size];
        }
    };
}
