/*
 * Second-level filter item under a CarBrandsSearch group. It holds only an id, a name and an
 * attribute, with no nested list and no bounds.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarBrandsSearchSub implements Parcelable {

    /** id 此处字段为可能是组id(类型), 子条件id*/
    @SerializedName("id")
    private long id;

    /** name 此处如果是动态筛选,则表示组(类型)名称,子条件名称(如果不是类型) */
    @SerializedName("name")
    private String name;

    /**
     * attribute 属性名，如果name是组则表示动态筛选所有(类型)的属性名, 子条件则对应具体属性名
     * */
    @SerializedName("attribute")
    private String attribute;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getAttribute() {
        return attribute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same name, id, attribute order as the first three values of CarBrandsSearch. The
     * Parcel constructor reads them back in that order, and changing only one side shifts every
     * later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.id);
        dest.writeString(this.attribute);
    }

    public CarBrandsSearchSub() {
    }

    protected CarBrandsSearchSub(Parcel in) {
        this.name = in.readString();
        this.id = in.readLong();
        this.attribute = in.readString();
    }

    /**
     * CarBrandsSearch's Parcel constructor uses this creator to rebuild its subConditions list.
     */
    public static final Parcelable.Creator<CarBrandsSearchSub> CREATOR = new Parcelable.Creator<CarBrandsSearchSub>() {
        @Override
        public CarBrandsSearchSub createFromParcel(Parcel source) {
            return new CarBrandsSearchSub(source);
        }

        @Override
        public CarBrandsSearchSub[] newArray(int size) {
            return new CarBrandsSearchSub[size];
        }
    };
}
