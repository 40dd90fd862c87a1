/*
 * Holds the ReadPictureItem entries from the "list" key and parcels them as a typed list rebuilt
 * with ReadPictureItem.CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReadPictureModel implements Parcelable {
    @SerializedName (value = "list")
    private List<ReadPictureItem> list;

    public List<ReadPictureItem> getList() {
        return list;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show here.
     */
    public void setList(List<ReadPictureItem> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the size first, or -1 for a null list, which createTypedArrayList
        // turns back into null.
        dest.writeTypedList(this.list);
    }

    public ReadPictureModel() {
    }

    protected ReadPictureModel(Parcel in) {
        this.list = in.createTypedArrayList(ReadPictureItem.CREATOR);
    }

    public static final Creator<ReadPictureModel> CREATOR = new Creator<ReadPictureModel>() {

        @Override
        public ReadPictureModel createFromParcel(final Parcel source) {
            return new ReadPictureModel(source);
        }

        @Override
        public ReadPictureModel[] newArray(final int size) {
            return new ReadPictureModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
