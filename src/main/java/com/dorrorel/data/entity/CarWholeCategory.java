/*
 * A category tab with a count, a tab name from the tname key and an fid string. Every field has a
 * getter and a setter. It can pass through a Parcel in the order count, name, fid.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarWholeCategory implements Parcelable {
    @SerializedName("count")
    int count;
    /**
     * Filled from the tname key; getName and setName read and write it.
     */
    @SerializedName("tname")
    String tabName;
    @SerializedName("fid")
    String fid;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns tabName, the value taken from the tname key.
     */
    public String getName() {
        return tabName;
    }

    public void setName(String name) {
        this.tabName = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public static final Creator<CarWholeCategory> CREATOR = new Creator<CarWholeCategory>() {
        @Override
        public CarWholeCategory createFromParcel(Parcel source) {
            return new CarWholeCategory(source);
        }

        @Override
        public CarWholeCategory[] newArray(int size) {
            return new CarWholeCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as count, tabName, fid; the parcel constructor reads them back in the same
        // order.
        dest.writeInt(this.count);
        dest.writeString(this.tabName);
        dest.writeString(this.fid);
    }

    public CarWholeCategory() {
    }

    protected CarWholeCategory(Parcel in) {
        // The order must match writeToParcel, or the two strings would be read into the wrong
        // fields.
        this.count = in.readInt();
        this.tabName = in.readString();
        this.fid = in.readString();
    }
}
