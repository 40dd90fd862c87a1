/*
 * Describes one car series inside a brand section of the new-energy list, with display strings and
 * several int flags that the getters turn into booleans. It extends the section-position base
 * class, so writeToParcel writes the base state first and the Parcel constructor reads it first
 * through super(in). The ten fields of this class then follow in a fixed order that both methods
 * must share.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class FindCarNewEnergySeries extends SectionPositionImpl {

    @SerializedName("seriesId")
    private long seriesId;

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("seriesImage")
    private String seriesImage;

    /**
     * Price, endurance and bright-config values arrive as text and are returned unchanged, so any
     * numeric use needs parsing by the caller.
     */
    @SerializedName("guidePrice")
    private String guidePrice;

    @SerializedName("endurance")
    private String endurance;

    @SerializedName("brightConf")
    private String brightConf;

    @SerializedName("saleType")
    private int saleType;

    /**
     * The JSON key m_issaving maps onto this field; isMissaving is true only when it equals 1.
     */
    @SerializedName("m_issaving")
    private int missaving;

    @SerializedName("isVr")
    private int isVr;//车辆是否支持vr

    @SerializedName("isWholeInfo")
    private int wholeInfo;

    /**
     * Only the value 1 counts as true; 0 or any other number, including 2, returns false.
     */
    public boolean getIsVr() {
        return isVr==1;
    }

    /**
     * Same rule as the other flags: a wholeInfo of 1 gives true, anything else false.
     */
    public boolean isWholeInfo() {
        return wholeInfo == 1;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSeriesImage() {
        return seriesImage;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public String getEndurance() {
        return endurance;
    }

    public String getBrightConf() {
        return brightConf;
    }

    public int getSaleType() {
        return saleType;
    }

    public boolean isMissaving() {
        return missaving==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public FindCarNewEnergySeries() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class fields come first, matching super(in) in the Parcel constructor; reordering
        // either side would misread every later field.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.seriesImage);
        dest.writeString(this.guidePrice);
        dest.writeString(this.endurance);
        dest.writeString(this.brightConf);
        dest.writeInt(this.saleType);
        dest.writeInt(this.missaving);
        dest.writeInt(this.isVr);
        dest.writeInt(this.wholeInfo);
    }

    protected FindCarNewEnergySeries(Parcel in) {
        super(in);
        this.seriesId = in.readLong();
        this.seriesName = in.readString();
        this.seriesImage = in.readString();
        this.guidePrice = in.readString();
        this.endurance = in.readString();
        this.brightConf = in.readString();
        this.saleType = in.readInt();
        this.missaving = in.readInt();
        this.isVr = in.readInt();
        this.wholeInfo = in.readInt();
    }

    public static final Parcelable.Creator<FindCarNewEnergySeries> CREATOR = new Parcelable.Creator<FindCarNewEnergySeries>() {
        @Override
        public FindCarNewEnergySeries createFromParcel(Parcel source) {
            return new FindCarNewEnergySeries(source);
        }

        @Override
        public FindCarNewEnergySeries[] newArray(int size) {
            return new FindCarNewEnergySeries[size];
        }
    };
}
