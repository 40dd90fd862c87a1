/*
 * One specification row in a configuration group: a label and a single string value, bound from
 * the JSON keys "name" and "value", and used as a positioned child row through
 * SectionPositionImpl. Unlike the per-car Value in the comparison result, it carries one value,
 * not one per car.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class MotoValues extends SectionPositionImpl implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Only name and value go into the Parcel, and the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public MotoValues() {
    }

    protected MotoValues(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<MotoValues> CREATOR = new Parcelable.Creator<MotoValues>() {
        @Override
        public MotoValues createFromParcel(Parcel source) {
            return new MotoValues(source);
        }

        @Override
        public MotoValues[] newArray(int size) {
            return new MotoValues[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
