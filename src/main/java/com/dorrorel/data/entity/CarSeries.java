/*
 * Holds one car series as parsed from JSON by Gson, exposes it through read accessors, and moves
 * it between Android components as a Parcelable. Integer flags from the server become booleans by
 * comparing with 1, and the expand flag is view state changed through setExpand. Parceling first
 * lets the SectionPositionImpl superclass write its own state, then appends this class's fields;
 * the Parcel constructor must read them back in exactly that order. Identity for equals and
 * hashCode is the series id combined with the superclass's own check.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorrorel.lib.widgets.data.impl.SectionPositionImpl;

import java.util.List;

/**
 * Entity CarSeries
 */
public class CarSeries extends SectionPositionImpl implements Parcelable {

    @SerializedName("seriesId")
    private long seriesId;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("seriesIcon")
    private String seriesIcon;
    @SerializedName("guidePrice")
    private String guidePrice;
    @SerializedName("year")
    private String year;
    @SerializedName("saleType")
    private int saleType;
    /**
     * Server flag kept as an int; getIsVr treats only the value 1 as true, so 0, 2 or -1 all read
     * as false.
     */
    @SerializedName("isVr")
    private int vr;
    @SerializedName("isWholeInfo")
    private int wholeInfo;
    @SerializedName("subSeriesList")
    private List<CarSubSeries> subSeriesList;
    @SerializedName("childSeriesList")
    private List<BrandChildSeriesList> childSeriesList;

    /**
     * Has no JSON name of its own; it is changed only through setExpand and read through isExpand.
     */
    @Expose
    private boolean expand; // expand flag

    public boolean getIsVr() {
        return vr == 1;
    }

    public boolean isWholeInfo() {
        return wholeInfo == 1;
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
        return guidePrice;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getSaleType() {
        return saleType;
    }

    public List<CarSubSeries> getSubSeries() {
        return subSeriesList;
    }

    public List<BrandChildSeriesList> getChildSeriesList() {
        return childSeriesList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public CarSeries() {
    }

    /**
     * Builds a series without lists or flags: vr, wholeInfo and the lists keep their defaults, so
     * getIsVr and isWholeInfo return false and the list getters return null.
     */
    public CarSeries(long seriesId, String seriesName, String seriesIcon, String guidePrice, int saleType) {
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.seriesIcon = seriesIcon;
        this.guidePrice = guidePrice;
        this.saleType = saleType;
    }


    @Override
    public String toString() {
        return "CarSeries{" +
                "id=" + seriesId +
                ", name='" + seriesName + '\'' +
                ", imageUrl='" + seriesIcon + '\'' +
                ", price='" + guidePrice + '\'' +
                ", saleType=" + saleType +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Defers to the superclass first, so two series with the same id still differ if
        // SectionPositionImpl's own equality says so.
        if (!super.equals(o)) return false;

        CarSeries series = (CarSeries) o;
        return seriesId == series.seriesId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the 64-bit id into 32 bits by xor-ing its high half into its low half; for id
        // 0x100000002 the high half is 1, the xor gives 0x100000003 and the int cast keeps 3.
        result = 31 * result + (int) (seriesId ^ (seriesId >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state goes first, matching super(in) as the first step of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.seriesIcon);
        dest.writeString(this.guidePrice);
        dest.writeInt(this.saleType);
        // A null list is written as a length of -1 and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.subSeriesList);
        dest.writeInt(this.vr);
        dest.writeInt(this.wholeInfo);
    }

    protected CarSeries(Parcel in) {
        // Must run before the field reads so the parcel position lines up with what
        // super.writeToParcel wrote; any reorder here or in writeToParcel garbles every later
        // field.
        super(in);
        this.seriesId = in.readLong();
        this.seriesName = in.readString();
        this.seriesIcon = in.readString();
        this.guidePrice = in.readString();
        this.saleType = in.readInt();
        this.subSeriesList = in.createTypedArrayList(CarSubSeries.CREATOR);
        this.vr = in.readInt();
        this.wholeInfo = in.readInt();
    }

    public static final Parcelable.Creator<CarSeries> CREATOR = new Parcelable.Creator<CarSeries>() {
        @Override
        public CarSeries createFromParcel(Parcel source) {
            return new CarSeries(source);
        }

        @Override
        public CarSeries[] newArray(int size) {
            return new CarSeries[size];
        }
    };
}
