/*
 * Gson-filled page of filtered series results: a total seriesNum, a raw hasMore flag and the
 * series on this page, parcelled as those three values in order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarConditionResult extends Entity implements Parcelable {

    @SerializedName("seriesNum")
    private int seriesNum;

    /**
     * Package-private and exposed raw with a setter, unlike CarBrandsFavorite, which turns its own
     * hasMore into isFinal; callers read the int themselves.
     */
    @SerializedName("hasMore")
    int hasMore;

    @SerializedName("seriesList")
    private List<CarConditionSeries> seriesList;

    public int getSeriesNum() {
        return seriesNum;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setSeriesNum(int seriesNum) {
        this.seriesNum = seriesNum;
    }

    public List<CarConditionSeries> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<CarConditionSeries> seriesList) {
        this.seriesList = seriesList;
    }

    public CarConditionResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seriesNum, then hasMore, then the list. The Parcel constructor rebuilds the entries
     * with CarConditionSeries.CREATOR, so they come back as CarConditionSeries.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.seriesNum);
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.seriesList);
    }

    protected CarConditionResult(Parcel in) {
        this.seriesNum = in.readInt();
        this.hasMore = in.readInt();
        this.seriesList = in.createTypedArrayList(CarConditionSeries.CREATOR);
    }

    public static final Creator<CarConditionResult> CREATOR = new Creator<CarConditionResult>() {
        @Override
        public CarConditionResult createFromParcel(Parcel source) {
            return new CarConditionResult(source);
        }

        @Override
        public CarConditionResult[] newArray(int size) {
            return new CarConditionResult[size];
        }
    };
}
