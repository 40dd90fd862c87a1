/*
 * Describes one table-of-contents entry for an article, holding a title, a series id and name, a
 * sale type, an icon, a price, a used-car link and a selected flag. Gson annotations map each
 * field to its JSON key. The class is a Parcelable so entries can be passed between Android
 * components, and the Parcel constructor and writeToParcel must stay in step field by field.
 */
package com.dorrorel.comp.views.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 文章目录
 */

public class Summary implements Parcelable {

    @SerializedName("id")
    private int id ;

    @SerializedName("title")
    private String title ;

    @SerializedName("seriesId")
    private long seriesId  ;

    @SerializedName("seriesName")
    private String seriesName ;

    @SerializedName("saleType")
    private int saleType ;

    @SerializedName("isSelected")
    private boolean selected ;

    @SerializedName("iconUrl")
    private String iconUrl ;

    @SerializedName("price")
    private String price ;

    @SerializedName("usedCarsUrl")
    private String usedCarsUrl ;

    /**
     * Starts every string as empty rather than null and every number at zero, so the getters on a
     * default-built entry never return null strings.
     */
    public Summary() {
        this.id = 0 ;
        this.title = "" ;
        this.seriesId = 0 ;
        this.seriesName = "" ;
        this.saleType = 0 ;
        this.selected = false;
        this.iconUrl = "" ;
        this.price = "" ;
        this.usedCarsUrl = "" ;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }
    public long getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public int getSaleType() {
        return saleType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getUsedCarsUrl() {
        return usedCarsUrl;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them: int id, string title,
     * long seriesId, string seriesName, int saleType, a byte for selected, then iconUrl, price and
     * usedCarsUrl. Swapping any two reads would corrupt every later field.
     */
    protected Summary(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.seriesId = in.readLong();
        this.seriesName = in.readString();
        this.saleType = in.readInt();
        // A stored byte of 1 becomes true. Any other non-zero byte would also read as true.
        this.selected = in.readByte() != 0;
        this.iconUrl = in.readString();
        this.price = in.readString();
        this.usedCarsUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeInt(this.saleType);
        // A true selected flag is written as byte 1, and false is written as 0.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconUrl);
        dest.writeString(this.price);
        dest.writeString(this.usedCarsUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Summary> CREATOR = new Parcelable.Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel source) {
            return new Summary(source);
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };
}
