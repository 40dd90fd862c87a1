/*
 * Holds one coin record (a description, a time value and a credit amount) that Gson reads from
 * JSON and that is passed between components as a Parcelable. It has no setters, so its values
 * come only from JSON or from a Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XcarCoin implements Parcelable {

    @SerializedName("desc")
    private String desc;
    @SerializedName("time")
    private long time;
    @SerializedName("credits")
    private int credits;

    public XcarCoin() {
    }

    public String getDesc() {
        return desc;
    }

    public long getTime() {
        return time;
    }

    public int getCredits() {
        return credits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in the same order, desc, time, credits; time must be read
        // with readLong, not readInt, or credits is read from the wrong slot.
        dest.writeString(this.desc);
        dest.writeLong(this.time);
        dest.writeInt(this.credits);
    }

    protected XcarCoin(Parcel in) {
        this.desc = in.readString();
        this.time = in.readLong();
        this.credits = in.readInt();
    }

    public static final Creator<XcarCoin> CREATOR = new Creator<XcarCoin>() {
        @Override
        public XcarCoin createFromParcel(Parcel source) {
            return new XcarCoin(source);
        }

        @Override
        public XcarCoin[] newArray(int size) {
            return new XcarCoin[size];
        }
    };
}
