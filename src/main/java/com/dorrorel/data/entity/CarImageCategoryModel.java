/*
 * Groups a car's images under one category, with the category name as the section header and the
 * images as its children. Gson fills the category fields, the image list and the AR and see-car
 * extras. The parcel carries the parent's state, then the id, name, short name, count and image
 * list.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionHeaderImpl;

import java.util.List;

/**
 * 图片分类
 *
 */

public class CarImageCategoryModel extends SectionHeaderImpl<CarImageModel> {

    /**
     * arInfo is the only field here that callers can replace, through setArInfo.
     */
    @SerializedName("arInfo")
    private ARInfo arInfo;
    @SerializedName("seeCarInfo")
    private List<SeeCarInfo> seeCarInfo;

    public ARInfo getArInfo() {
        return arInfo;
    }

    public void setArInfo(ARInfo arInfo) {
        this.arInfo = arInfo;
    }

    /**
     * Returns the same list as getImageList, from the imageList field declared further down.
     */
    @Override
    public List<CarImageModel> getChildren() {
        return imageList;
    }

    @SerializedName("categoryId")
    private long categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("shortName")
    private String shortName;

    /**
     * Taken from the response as is. It is not computed from imageList, so it is not tied to
     * getChildren().size().
     */
    @SerializedName("imageCount")
    private int imageCount;

    @SerializedName("imageList")
    private List<CarImageModel> imageList;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public List<CarImageModel> getImageList() {
        return imageList;
    }

    public List<SeeCarInfo> getSeeCarInfo() {
        return seeCarInfo;
    }

    public CarImageCategoryModel() {
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    /**
     * The header label is categoryName, not shortName.
     */
    @Override
    public String text() {
        return categoryName;
    }

    /**
     * Writes the parent's state first, then categoryId, categoryName, shortName, imageCount and
     * imageList. The Parcel constructor calls super(in) and then reads the same five values in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.shortName);
        dest.writeInt(this.imageCount);
        dest.writeTypedList(this.imageList);
    }

    protected CarImageCategoryModel(Parcel in) {
        super(in);
        this.categoryId = in.readLong();
        this.categoryName = in.readString();
        this.shortName = in.readString();
        this.imageCount = in.readInt();
        this.imageList = in.createTypedArrayList(CarImageModel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this creator by its field name and delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CarImageCategoryModel> CREATOR = new Parcelable.Creator<CarImageCategoryModel>() {
        @Override
        public CarImageCategoryModel createFromParcel(Parcel source) {
            return new CarImageCategoryModel(source);
        }

        @Override
        public CarImageCategoryModel[] newArray(int size) {
            return new CarImageCategoryModel[size];
        }
    };
}
