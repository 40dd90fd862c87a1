/*
 * Holds one model tag with its list of images. Gson fills it from the JSON keys in the
 * annotations, and it moves between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order (int, string, then typed list), or reading back will
 * misalign.
 */
package com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public  class CarListResp implements Parcelable {

    @SerializedName("modelTagId")
    private int modelTagId;
    @SerializedName("modelTag")
    private String modelTag;

    @SerializedName("modelImgList")
    private List<ModelImgListResp> modelImgList;

    public int getModelTagId() {
        return modelTagId;
    }

    public void setModelTagId(int modelTagId) {
        this.modelTagId = modelTagId;
    }

    public String getModelTag() {
        return modelTag;
    }

    public void setModelTag(String modelTag) {
        this.modelTag = modelTag;
    }

    public List<ModelImgListResp> getModelImgList() {
        return modelImgList;
    }

    public void setModelImgList(List<ModelImgListResp> modelImgList) {
        this.modelImgList = modelImgList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.modelTagId);
        dest.writeString(this.modelTag);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        dest.writeTypedList(this.modelImgList);
    }

    public CarListResp() {
    }

    protected CarListResp(Parcel in) {
        this.modelTagId = in.readInt();
        this.modelTag = in.readString();
        // Each image is rebuilt through ModelImgListResp.CREATOR.
        this.modelImgList = in.createTypedArrayList(ModelImgListResp.CREATOR);
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate typed arrays of this
     * class.
     */
    public static final Creator<CarListResp> CREATOR = new Creator<CarListResp>() {
        @Override
        public CarListResp createFromParcel(Parcel source) {
            return new CarListResp(source);
        }

        @Override
        public CarListResp[] newArray(int size) {
            return new CarListResp[size];
        }
    };
}
