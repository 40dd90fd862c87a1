/*
 * Holds one image category mapped by Gson from camelCase keys, with a getter and setter for every
 * field. It is Parcelable, but writeToParcel sends only categoryId and shortName, so a copy
 * rebuilt from a Parcel has imageCount and categoryName null.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryModel implements Parcelable {
    @SerializedName("categoryId")
    private long categoryId;

    @SerializedName("shortName")
    private String shortName;

    /**
     * Kept as a String exactly as received; nothing here parses it into a number.
     */
    @SerializedName("imageCount")
    private String imageCount;

    @SerializedName("categoryName")
    private String categoryName;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the long and then the string in this same order; any field
        // added later must take the same position on both sides.
        dest.writeLong(this.categoryId);
        dest.writeString(this.shortName);
    }

    public CategoryModel() {
    }

    protected CategoryModel(Parcel in) {
        this.categoryId = in.readLong();
        this.shortName = in.readString();
    }

    public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel source) {
            return new CategoryModel(source);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
