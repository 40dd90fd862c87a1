/*
 * Identifies one car image by category, car id, colour and image id; Gson fills it and it is
 * passed between components as a Parcelable. All four values are longs with getters only, so each
 * defaults to 0 when the JSON omits its key. writeToParcel and the Parcel constructor move the
 * values in the same order: category, car, colour, image.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleSeries implements Parcelable {

    /**
     * imgCategory : 图片类别;
     */
    @SerializedName("imgCategory")
    private long categoryId;

    /**
     * mid : 车款id;
     */
    @SerializedName("mid")
    private long carId;

    /**
     * color : 车辆颜色id;
     */
    @SerializedName("color")
    private long carColor;

    /**
     * imgId : 图片id;
     */
    @SerializedName("imgId")
    private long imgId;

    public long getCategoryId() {
        return categoryId;
    }

    public long getCarId() {
        return carId;
    }

    public long getCarColor() {
        return carColor;
    }

    public long getImgId() {
        return imgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are longs, so a swapped pair here or in the reader would still unparcel
        // without error, just into the wrong fields.
        dest.writeLong(this.categoryId);
        dest.writeLong(this.carId);
        dest.writeLong(this.carColor);
        dest.writeLong(this.imgId);
    }

    public ArticleSeries() {
    }

    protected ArticleSeries(Parcel in) {
        this.categoryId = in.readLong();
        this.carId = in.readLong();
        this.carColor = in.readLong();
        this.imgId = in.readLong();
    }

    public static final Parcelable.Creator<ArticleSeries> CREATOR = new Parcelable.Creator<ArticleSeries>() {
        @Override
        public ArticleSeries createFromParcel(Parcel source) {
            return new ArticleSeries(source);
        }

        @Override
        public ArticleSeries[] newArray(int size) {
            return new ArticleSeries[size];
        }
    };
}
