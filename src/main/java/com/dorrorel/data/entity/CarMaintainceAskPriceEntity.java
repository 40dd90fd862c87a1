/*
 * Carries the parameters for a maintenance price inquiry as a mutable Parcelable that can pass
 * between Android components: a source URL, series id and name, province id, and city id and name.
 * It is built either with the six-argument constructor or empty through the no-argument one and
 * then filled by setters. writeToParcel and the parcel constructor share one fixed field order,
 * and toString prints every field, with string values in single quotes.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CarMaintainceAskPriceEntity implements Parcelable {

    private String sourceUrl;
    private long   seriesId;
    private long   provinceId;
    private long   cityId;
    private String cityName;
    private String seriesName;

    /**
     * Arguments come in the order url, series id, province id, city id, city name, series name.
     * The two names share a type, so swapping them at a call site still compiles.
     */
    public CarMaintainceAskPriceEntity(String sourceUrl, long seriesId, long provinceId, long cityId, String cityName, String seriesName) {
        this.sourceUrl = sourceUrl;
        this.seriesId = seriesId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.cityName = cityName;
        this.seriesName = seriesName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null cityName prints as
        // cityName='null'.
        return "CarMaintainceAskPriceEntity{" +
                "sourceUrl='" + sourceUrl + '\'' +
                ", seriesId=" + seriesId +
                ", provinceId=" + provinceId +
                ", cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", seriesName='" + seriesName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is one string, three longs, then two strings, and the parcel constructor reads
        // the same sequence.
        dest.writeString(this.sourceUrl);
        dest.writeLong(this.seriesId);
        dest.writeLong(this.provinceId);
        dest.writeLong(this.cityId);
        dest.writeString(this.cityName);
        dest.writeString(this.seriesName);
    }

    public CarMaintainceAskPriceEntity() {
    }

    protected CarMaintainceAskPriceEntity(Parcel in) {
        this.sourceUrl = in.readString();
        this.seriesId = in.readLong();
        this.provinceId = in.readLong();
        this.cityId = in.readLong();
        this.cityName = in.readString();
        this.seriesName = in.readString();
    }

    /**
     * Public static CREATOR that Android finds when unparcelling; this one calls the parcel
     * constructor directly rather than through helper methods.
     */
    public static final Parcelable.Creator<CarMaintainceAskPriceEntity> CREATOR = new Parcelable.Creator<CarMaintainceAskPriceEntity>() {
        @Override
        public CarMaintainceAskPriceEntity createFromParcel(Parcel source) {
            return new CarMaintainceAskPriceEntity(source);
        }

        @Override
        public CarMaintainceAskPriceEntity[] newArray(int size) {
            return new CarMaintainceAskPriceEntity[size];
        }
    };
}
