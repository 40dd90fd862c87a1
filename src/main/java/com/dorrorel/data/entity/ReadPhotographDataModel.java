/*
 * Extends Entity and wraps one ReadPhotographItem parsed from the "data" key. The nested item
 * travels inside this object's Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadPhotographDataModel extends Entity implements Parcelable {
    @SerializedName (value = "data")
    protected ReadPhotographItem data;

    public ReadPhotographItem getData() {
        return data;
    }

    public void setData(ReadPhotographItem data) {
        this.data = data;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the item's class name ahead of its contents. A null item is
        // written as null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public ReadPhotographDataModel() {
    }

    protected ReadPhotographDataModel(Parcel in) {
        // Passes ReadPhotographItem's class loader so readParcelable can find that class and its
        // CREATOR.
        this.data = in.readParcelable(ReadPhotographItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ReadPhotographDataModel> CREATOR = new Creator<ReadPhotographDataModel
            >() {

        @Override
        public ReadPhotographDataModel createFromParcel(final Parcel source) {
            return new ReadPhotographDataModel(source);
        }

        @Override
        public ReadPhotographDataModel[] newArray(final int size) {
            return new ReadPhotographDataModel[size];
        }
    };
}
