/*
 * Holds a Gson-mapped response with a total, an image size string, a list of untyped image entries
 * and a list of CarWholeTypeInfo groups, and can cross Android components as a Parcelable. Only
 * imgSize and total go into the Parcel, so an instance rebuilt from one has both lists null.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Title: CarWholeInfo
 * @Package com.dorrorel.data.entity
 */
public class CarWholeInfo extends Entity implements Parcelable {

    @SerializedName("total")
    int total;

    @SerializedName("img_size")
    String imgSize;

    @SerializedName("img_list")
    List<Object> carWholeImgInfoList;

    @SerializedName("type_info")
    List<CarWholeTypeInfo> typeInfoList;

    public List<Object> getCarWholeImgInfoList() {
        return carWholeImgInfoList;
    }

    public List<CarWholeTypeInfo> getTypeInfoList() {
        return typeInfoList;
    }

    public String getImgSize() {
        return imgSize;
    }

    public int getTotal() {
        return total;
    }


    /**
     * Reads the string and then the int, the same order writeToParcel writes them; swapping either
     * side misreads the parcel.
     */
    protected CarWholeInfo(Parcel in) {
        imgSize = in.readString();
        total = in.readInt();
    }

    public static final Creator<CarWholeInfo> CREATOR = new Creator<CarWholeInfo>() {
        @Override
        public CarWholeInfo createFromParcel(Parcel in) {
            return new CarWholeInfo(in);
        }

        @Override
        public CarWholeInfo[] newArray(int size) {
            return new CarWholeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgSize);
        dest.writeInt(total);
    }

}
