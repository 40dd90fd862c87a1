/*
 * One car-use option made of an id and a title. It can pass through a Parcel and defines equality
 * by both values. There is no public constructor, so instances come from JSON decoding or the
 * CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarUse implements Parcelable {

    @SerializedName("id")
    private int useId;
    @SerializedName("title")
    private String useName;

    public int getUseId() {
        return useId;
    }

    public String getUseName() {
        return useName;
    }

    protected CarUse(Parcel in) {
        // Reads the id and then the name, the same order writeToParcel uses.
        useId = in.readInt();
        useName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(useId);
        dest.writeString(useName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarUse> CREATOR = new Creator<CarUse>() {
        @Override
        public CarUse createFromParcel(Parcel in) {
            return new CarUse(in);
        }

        @Override
        public CarUse[] newArray(int size) {
            return new CarUse[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof CarUse)) {
            return false;
        } else {
            final CarUse targetObj = (CarUse) obj;
            // The other object's name must be non-null and equal to this one's. Two separate
            // objects with the same id and null names are therefore not equal.
            return targetObj.getUseId() == useId && targetObj.getUseName() != null
                    && targetObj.getUseName().equals(useName);
        }
    }

    @Override
    public int hashCode() {
        // Combines the id and the name's hash, with a null name counting as 0. For example, id 2
        // and a null name give 62. Equal objects always share id and name, so they always get the
        // same hash.
        return 31 * useId + (useName != null ? useName.hashCode() : 0);
    }
}
