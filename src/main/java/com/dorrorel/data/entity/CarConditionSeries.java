/*
 * Extends a CarSeries with a series image and a car count for filter results, parcelled after the
 * parent's own fields.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarConditionSeries extends CarSeries implements Parcelable {

    @SerializedName("seriesImage")
    private String seriesImage;

    @SerializedName("carNumber")
    private int number;

    public String getSeriesImage() {
        return seriesImage;
    }

    public int getNumber() {
        return number;
    }

    public CarConditionSeries() {
    }

    /**
     * super.writeToParcel must run first because the Parcel constructor calls super(in) before it
     * reads seriesImage and number. Reversing either side misaligns every field that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.seriesImage);
        dest.writeInt(this.number);
    }

    protected CarConditionSeries(Parcel in) {
        super(in);
        this.seriesImage = in.readString();
        this.number = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarConditionSeries> CREATOR = new Creator<CarConditionSeries>() {
        @Override
        public CarConditionSeries createFromParcel(Parcel source) {
            return new CarConditionSeries(source);
        }

        @Override
        public CarConditionSeries[] newArray(int size) {
            return new CarConditionSeries[size];
        }
    };
}
