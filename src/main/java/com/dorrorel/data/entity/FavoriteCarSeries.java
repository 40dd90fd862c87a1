/*
 * Wraps one response of favorited cars together with paging flags that it exposes through the
 * duplicate-removal items interface. getItems and getCarList return the same list instance. Only
 * the car list goes into the parcel, so finalFlag, hasMore and the UI flags come back as defaults
 * after unparcelling.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class FavoriteCarSeries extends Entity implements Parcelable, RemoveDuplicateItemsHelper<FavoriteCar> {

    @SerializedName("carList")      private List<FavoriteCar> carList;
    /**
     * Starts from the JSON "isFinal" key but can be overwritten through setFinal. It is kept apart
     * from the hasMore-based answer of isOriginalFinal.
     */
    @SerializedName("isFinal")      private boolean finalFlag;
    @SerializedName("hasMore")      private int hasMore;

    private transient boolean editable = false,
                              select   = false;

    public List<FavoriteCar> getCarList() { return carList; }

    public FavoriteCarSeries() {}

    protected FavoriteCarSeries(Parcel in) {
        // Rebuilds each element through FavoriteCar.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        carList = in.createTypedArrayList(FavoriteCar.CREATOR);
    }

    public boolean isSelect() { return select; }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(carList);
    }

    public static final Creator<FavoriteCarSeries> CREATOR = new Creator<FavoriteCarSeries>() {

        @Override
        public FavoriteCarSeries createFromParcel(Parcel source) {
            return new FavoriteCarSeries(source);
        }

        @Override
        public FavoriteCarSeries[] newArray(int size) {
            return new FavoriteCarSeries[size];
        }
    };


    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        // True unless the server sent hasMore = 1. For example, 1 gives false; 0, 2 or a missing
        // key (int default 0) give true.
        return (hasMore != 1);
    }

    @Override
    public void setFinal(boolean b) {
        finalFlag = b;
    }

    /**
     * Returns the field itself, so callers that change the list change this object's contents.
     */
    @Override
    public List<FavoriteCar> getItems() {
        return carList;
    }

}
