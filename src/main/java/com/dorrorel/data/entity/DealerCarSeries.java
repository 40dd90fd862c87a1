/*
 * One car series under a sub-brand, holding an id, a name, an icon URL and a price kept as a
 * string. It is filled by Gson or through its setters. It is parcelled after the
 * SectionPositionImpl state, with writeToParcel and the protected constructor mirroring each other
 * field by field.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

public class DealerCarSeries extends SectionPositionImpl implements Parcelable {

    @SerializedName("seriesId")
    private long seriesId;

    @SerializedName("seriesName")
    private String seriesName;

    @SerializedName("seriesIcon")
    private String seriesIcon;

    @SerializedName("price")
    private String price;

    public void setId(long seriesId) {
        this.seriesId = seriesId;
    }

    public void setName(String seriesName) {
        this.seriesName = seriesName;
    }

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
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public DealerCarSeries() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: superclass state, seriesId, seriesName, seriesIcon, price. The constructor below
        // reads in the same sequence.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.seriesIcon);
        dest.writeString(this.price);
    }

    protected DealerCarSeries(Parcel in) {
        super(in);
        this.seriesId = in.readLong();
        this.seriesName = in.readString();
        this.seriesIcon = in.readString();
        this.price = in.readString();
    }

    public static final Parcelable.Creator<DealerCarSeries> CREATOR = new Parcelable.Creator<DealerCarSeries>() {
        @Override
        public DealerCarSeries createFromParcel(Parcel source) {
            return new DealerCarSeries(source);
        }

        @Override
        public DealerCarSeries[] newArray(int size) {
            return new DealerCarSeries[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
