/*
 * Describes one dynamic-filter entry from a search response, filled by Gson and copied across
 * components as a Parcel. A group entry carries its own id, name and attribute plus a list of
 * CarBrandsSearchSub items, which hold the same three fields one level down.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The min and max bounds stay strings here and are never parsed, so an absent bound is null rather
 * than a number.
 */
public class CarBrandsSearch implements Parcelable {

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

    /** subConditions	动态筛选具体筛选条件项, 对应第二层数据 */
    @SerializedName("subConditions")
    private List<CarBrandsSearchSub> subConditions;

    /** min 当且仅当子条件项有值, 参与动态筛选条件的最小值 */
    @SerializedName("min")
    private String minPrice;

    /** max 当且仅当子条件项有值, 参与动态筛选条件的最大值 */
    @SerializedName("max")
    private String maxPrice;

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public String getAttribute() {
        return attribute;
    }

    public List<CarBrandsSearchSub> getSubConditions() {
        return subConditions;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name before id, which differs from the field declaration order. The Parcel
     * constructor reads name, id, attribute, subConditions, min and max in this same sequence, and
     * rebuilds subConditions through CarBrandsSearchSub.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.id);
        dest.writeString(this.attribute);
        dest.writeTypedList(this.subConditions);
        dest.writeString(this.minPrice);
        dest.writeString(this.maxPrice);
    }

    public CarBrandsSearch() {
    }

    protected CarBrandsSearch(Parcel in) {
        this.name = in.readString();
        this.id = in.readLong();
        this.attribute = in.readString();
        this.subConditions = in.createTypedArrayList(CarBrandsSearchSub.CREATOR);
        this.minPrice = in.readString();
        this.maxPrice = in.readString();
    }

    /**
     * CarBrands uses this creator to rebuild its searchList from a parcel.
     */
    public static final Parcelable.Creator<CarBrandsSearch> CREATOR = new Parcelable.Creator<CarBrandsSearch>() {
        @Override
        public CarBrandsSearch createFromParcel(Parcel source) {
            return new CarBrandsSearch(source);
        }

        @Override
        public CarBrandsSearch[] newArray(int size) {
            return new CarBrandsSearch[size];
        }
    };
}
