/*
 * Describes one motorcycle series entry inside a sub-brand group: id, name, icon, guide price,
 * sale type and year, filled by Gson from the named JSON keys. It is parceled field by field and
 * reports one fixed item type to a multi-type list adapter. Each field has a plain getter and
 * setter.
 */
package com.dorrorel.activity.ui.motorcycle.model;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class MotoBrandCarGroupList extends SectionPositionImpl implements MultiItemEntity {
    @SerializedName("seriesId")
    private int seriesId;

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("seriesIcon")
    private String seriesIcon;

    /**
     * Kept as the string received rather than as a number, so no price arithmetic happens here.
     */
    @SerializedName("guidePrice")
    private String guidePrice;

    @SerializedName("saleType")
    private int saleType;

    @SerializedName("year")
    private String year;

    /**
     * Field order must match writeToParcel exactly: int, three strings, int, string. A new field
     * has to go in at the same position in both methods.
     */
    protected MotoBrandCarGroupList(Parcel in) {
        seriesId = in.readInt();
        seriesName = in.readString();
        seriesIcon = in.readString();
        guidePrice = in.readString();
        saleType = in.readInt();
        year = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seriesId);
        dest.writeString(seriesName);
        dest.writeString(seriesIcon);
        dest.writeString(guidePrice);
        dest.writeInt(saleType);
        dest.writeString(year);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MotoBrandCarGroupList> CREATOR = new Creator<MotoBrandCarGroupList>() {
        @Override
        public MotoBrandCarGroupList createFromParcel(Parcel in) {
            return new MotoBrandCarGroupList(in);
        }

        @Override
        public MotoBrandCarGroupList[] newArray(int size) {
            return new MotoBrandCarGroupList[size];
        }
    };

    /**
     * Every instance returns 0, so a multi-type adapter treats all series rows as a single view
     * type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Reads seriesId; setsId below writes the same field.
     */
    public int getsId() {
        return seriesId;
    }

    public void setsId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getsName() {
        return seriesName;
    }

    public void setsName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesIcon() {
        return seriesIcon;
    }

    public void setSeriesIcon(String seriesIcon) {
        this.seriesIcon = seriesIcon;
    }

    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
