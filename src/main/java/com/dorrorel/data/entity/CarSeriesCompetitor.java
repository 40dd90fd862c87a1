/*
 * Carries one competing car series parsed from JSON by Gson, plus a list position that callers set
 * themselves, and parcels all six fields in one fixed order. The Parcel constructor reads them
 * back in the same order writeToParcel writes them, so the two must change together.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 车系竞品pojo
 */

public class CarSeriesCompetitor implements Parcelable{
    @SerializedName("seriesId")
    private long seriesId;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("seriesIcon")
    private String seriesIcon;
    @SerializedName("guidePrice")
    private String guidePrice;
    @SerializedName("upkeep")
    private String upkeep;

    /**
     * Set by callers through setPosition and carried across parcels along with the parsed fields.
     */
    private int position;

    public long getId() {
        return seriesId;
    }

    public String getName() {
        return seriesName;
    }

    public String getImageUrl() {
        return seriesIcon;
    }

    public String getPrice() {
        return guidePrice;
    }

    public String getUpkeep() {
        return upkeep;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.seriesIcon);
        dest.writeString(this.guidePrice);
        dest.writeString(this.upkeep);
        dest.writeInt(this.position);
    }

    public CarSeriesCompetitor() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them: the long seriesId first, then four
     * strings, then position.
     */
    protected CarSeriesCompetitor(Parcel in) {
        this.seriesId = in.readLong();
        this.seriesName = in.readString();
        this.seriesIcon = in.readString();
        this.guidePrice = in.readString();
        this.upkeep = in.readString();
        this.position = in.readInt();
    }

    public static final Parcelable.Creator<CarSeriesCompetitor> CREATOR = new Parcelable.Creator<CarSeriesCompetitor>() {
        @Override
        public CarSeriesCompetitor createFromParcel(Parcel source) {
            return new CarSeriesCompetitor(source);
        }

        @Override
        public CarSeriesCompetitor[] newArray(int size) {
            return new CarSeriesCompetitor[size];
        }
    };
}
