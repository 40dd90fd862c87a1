/*
 * Describes one type group of a car-image response, filled by Gson from keys such as ptname,
 * orderlist and category, with setters for building one by hand. It parcels all five fields in a
 * fixed order (count, ptName, text, orderList, then the category list), and the protected Parcel
 * constructor reads them back in that exact order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: CarWholeTypeInfo
 * @Package com.dorrorel.data.entity
 */
public class CarWholeTypeInfo implements Parcelable {
    @SerializedName("count")
    int count;

    @SerializedName("ptname")
    String ptName;

    @SerializedName("text")
    String text;

    @SerializedName("orderlist")
    List<String> orderList;

    @SerializedName("category")
    List<CarWholeCategory> carWholeCategoryList;

    public void setCount(int count) {
        this.count = count;
    }

    public String getPtName() {
        return ptName;
    }

    public void setPtName(String ptName) {
        this.ptName = ptName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<String> orderList) {
        this.orderList = orderList;
    }

    public List<CarWholeCategory> getCarWholeCategoryList() {
        return carWholeCategoryList;
    }

    public void setCarWholeCategoryList(List<CarWholeCategory> carWholeCategoryList) {
        this.carWholeCategoryList = carWholeCategoryList;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(ptName);
        dest.writeString(text);
        dest.writeStringList(orderList);
        // writeList records each element's class, so the reading side must supply a class loader
        // that can resolve CarWholeCategory.
        dest.writeList(carWholeCategoryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected CarWholeTypeInfo(Parcel in) {
        count = in.readInt();
        ptName = in.readString();
        text = in.readString();
        // Gives null when a null list was written, so callers of getOrderList still have to handle
        // null.
        orderList = in.createStringArrayList();
        // Pre-filled with an empty list because readList adds into the list it is given; after
        // unparcelling the category list is never null, even when a null list was written.
        carWholeCategoryList = new ArrayList<>();
        in.readList(carWholeCategoryList,  CarWholeCategory.class.getClassLoader());
    }

    public CarWholeTypeInfo(){

    }

    public static final Creator<CarWholeTypeInfo> CREATOR = new Creator<CarWholeTypeInfo>() {
        @Override
        public CarWholeTypeInfo createFromParcel(Parcel in) {
            return new CarWholeTypeInfo(in);
        }

        @Override
        public CarWholeTypeInfo[] newArray(int size) {
            return new CarWholeTypeInfo[size];
        }
    };
}
