/*
 * Extends Entity and wraps one ReadPictureModel parsed from "data". The model, and its list of
 * items, is nested inside this object's Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadPictureDataModel extends Entity implements Parcelable {
    @SerializedName (value = "data")
    private ReadPictureModel data;

    public ReadPictureModel getData() {
        return data;
    }

    public void setData(ReadPictureModel data) {
        this.data = data;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null model is written as null by writeParcelable and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public ReadPictureDataModel() {
    }

    protected ReadPictureDataModel(Parcel in) {
        // Needs ReadPictureModel's class loader so the stored class name can be resolved to its
        // CREATOR.
        this.data = in.readParcelable(ReadPictureModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<ReadPictureDataModel> CREATOR = new Creator<ReadPictureDataModel
            >() {

        @Override
        public ReadPictureDataModel createFromParcel(final Parcel source) {
            return new ReadPictureDataModel(source);
        }

        @Override
        public ReadPictureDataModel[] newArray(final int size) {
            return new ReadPictureDataModel[size];
        }
    };
}
