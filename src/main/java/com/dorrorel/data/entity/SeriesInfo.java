/*
 * Holds one car series as parsed by Gson from the JSON keys in the SerializedName annotations. It
 * serves both as a Parcelable, for passing between Android components, and as a MultiItemEntity,
 * whose item type picks the row layout in a multi-type adapter. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, and itemType is not part of that
 * sequence.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 车系信息。
 */
public class SeriesInfo implements Parcelable, MultiItemEntity {

    /**
     * Not bound to any JSON key, so Gson leaves it at 0. It is set through the one-argument
     * constructor or setItemType, and it is the value the adapter reads from getItemType.
     */
    private int itemType;

    @SerializedName("seriesId")
    private int seriesId;

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("startPrice")
    private String startPrice;

    @SerializedName("cutPrice")
    private String cutPrice;

    @SerializedName("guidePrice")
    private String guidePrice;

    @SerializedName("saleType")
    private int saleType;

    /**
     * Kept as the raw int from JSON; isUsedCar maps it to a boolean.
     */
    @SerializedName("isUsedCar")
    private int usedCar;

    @SerializedName("usedCarUrl")
    private String usedCarUrl;

    public SeriesInfo() { }

    public SeriesInfo(int itemType) {
        this.itemType = itemType;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public String getCutPrice() {
        return cutPrice;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public int getSaleType() {
        return saleType;
    }

    /**
     * True only when the raw value is exactly 1, so 0, 2 or a missing key (default 0) all give
     * false.
     */
    public boolean isUsedCar() {
        return usedCar == 1;
    }

    public String getUsedCarUrl() {
        return usedCarUrl;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seriesId);
        dest.writeString(seriesName);
        dest.writeString(imageUrl);
        dest.writeString(startPrice);
        dest.writeString(cutPrice);
        dest.writeString(guidePrice);
        dest.writeInt(saleType);
        dest.writeInt(usedCar);
        dest.writeString(usedCarUrl);
    }

    protected SeriesInfo(Parcel in) {
        seriesId = in.readInt();
        seriesName = in.readString();
        imageUrl = in.readString();
        startPrice = in.readString();
        cutPrice = in.readString();
        guidePrice = in.readString();
        saleType = in.readInt();
        usedCar = in.readInt();
        usedCarUrl = in.readString();
    }

    public static final Creator<SeriesInfo> CREATOR = new Creator<SeriesInfo>() {
        @Override
        public SeriesInfo createFromParcel(Parcel source) {
            return new SeriesInfo(source);
        }

        @Override
        public SeriesInfo[] newArray(int size) {
            return new SeriesInfo[size];
        }
    };
}
