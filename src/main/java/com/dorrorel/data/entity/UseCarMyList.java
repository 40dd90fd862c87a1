/*
 * Wraps the list of UseCarMyLoveEntity items from the JSON key carList and can be parcelled; the
 * parcel holds just that one typed list.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UseCarMyList extends Entity implements Parcelable{

    @SerializedName("carList")
    List<UseCarMyLoveEntity> carList;

    protected UseCarMyList(Parcel in) {
        // Relies on UseCarMyLoveEntity.CREATOR to rebuild each element; a null list written by
        // writeTypedList comes back as null.
        carList = in.createTypedArrayList(UseCarMyLoveEntity.CREATOR);
    }

    public static final Creator<UseCarMyList> CREATOR = new Creator<UseCarMyList>() {
        @Override
        public UseCarMyList createFromParcel(Parcel in) {
            return new UseCarMyList(in);
        }

        @Override
        public UseCarMyList[] newArray(int size) {
            return new UseCarMyList[size];
        }
    };

    public List<UseCarMyLoveEntity> getCarMyListItems() {
        return carList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(carList);
    }
}
