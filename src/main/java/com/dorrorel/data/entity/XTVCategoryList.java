/*
 * Wraps the category list from JSON key "categorys" and parcels it as a typed list of XTVCategory.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XTVCategoryList extends Entity implements Parcelable {

    @SerializedName("categorys")
    private List<XTVCategory> categoryList;

    public List<XTVCategory> getCategoryList() {
        return categoryList;
    }

    public XTVCategoryList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only categoryList is written, and nothing inherited from Entity; writeTypedList pairs with
     * createTypedArrayList below, which rebuilds each element through XTVCategory.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.categoryList);
    }

    /**
     * A null list written by writeTypedList is read back as null.
     */
    protected XTVCategoryList(Parcel in) {
        this.categoryList = in.createTypedArrayList(XTVCategory.CREATOR);
    }

    public static final Creator<XTVCategoryList> CREATOR = new Creator<XTVCategoryList>() {
        @Override
        public XTVCategoryList createFromParcel(Parcel source) {
            return new XTVCategoryList(source);
        }

        @Override
        public XTVCategoryList[] newArray(int size) {
            return new XTVCategoryList[size];
        }
    };
}
