/*
 * Describes one discount offer on a car from a dealer as parsed by Gson: ids for the row, series,
 * dealer and car, car and dealer details, the current and guide prices, the discount text, and int
 * flags and counts. Booleans come from ints compared with 1, and every other field is returned as
 * stored. writeToParcel writes all twenty fields in declaration order and the Parcel constructor
 * reads them back the same way, so the long, int and string reads stay aligned only while both
 * sides keep that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * CarSeriesCutPrice
 */
public class CarSeriesCutPrice implements Parcelable {
    /**
     * Taken from the JSON key "_id" and returned by getId, so getId gives this row's id rather
     * than the series id.
     */
    @SerializedName("_id")
    private long rowId;
    @SerializedName("seriesId")
    private long seriesId;
    @SerializedName("dealerId")
    private long dealerId;
    /**
     * Kept as an int while the other ids are longs, so it goes through writeInt and readInt when
     * parceled.
     */
    @SerializedName("carId")
    private int carId;
    @SerializedName("seriesName")
    private String seriesName;
    @SerializedName("carName")
    private String carName;
    @SerializedName("carYear")
    private String carYear;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("displacement")
    private String displacement;
    @SerializedName("chairCount")
    private int chairCount;
    @SerializedName("currentPrice")
    private String currentPrice;
    @SerializedName("discount")
    private String discount;
    @SerializedName("shortName")
    private String shortName;
    @SerializedName("dealerType")
    private int dealerType;
    @SerializedName("residualTime")
    private int residualTime;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("ext")
    private int ext;
    /**
     * Int flags; isAuthed and isHidden each return true only for the value 1.
     */
    @SerializedName("isAuthed")
    private int authed;
    @SerializedName("isHidden")
    private int hidden;

    @SerializedName("guidePrice")
    private String guidePrice;

    public String getGuidePrice() {
        return guidePrice;
    }

    public boolean isAuthed() {
        return authed == 1 ? true : false;
    }

    public long getId() {
        return rowId;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public long getDealerId() {
        return dealerId;
    }

    public int getCarId() {
        return carId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getCarName() {
        return carName;
    }

    public String getCarYear() {
        return carYear;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDisplacement() {
        return displacement;
    }

    public int getChairCount() {
        return chairCount;
    }

    /**
     * Returns currentPrice; the guide price has its own getter.
     */
    public String getPrice() {
        return currentPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getShortName() {
        return shortName;
    }

    public int getDealerType() {
        return dealerType;
    }

    public int getResidualTime() {
        return residualTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public int getExt() {
        return ext;
    }

    public boolean isHidden() {
        return hidden == 1? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rowId);
        dest.writeLong(this.seriesId);
        dest.writeLong(this.dealerId);
        dest.writeInt(this.carId);
        dest.writeString(this.seriesName);
        dest.writeString(this.carName);
        dest.writeString(this.carYear);
        dest.writeString(this.imageUrl);
        dest.writeString(this.displacement);
        dest.writeInt(this.chairCount);
        dest.writeString(this.currentPrice);
        dest.writeString(this.discount);
        dest.writeString(this.shortName);
        dest.writeInt(this.dealerType);
        dest.writeInt(this.residualTime);
        dest.writeString(this.telephone);
        dest.writeInt(this.ext);
        dest.writeInt(this.authed);
        dest.writeInt(this.hidden);
        // guidePrice is written last, after the flags, matching its place at the end of the
        // declarations and of the Parcel constructor.
        dest.writeString(this.guidePrice);
    }

    public CarSeriesCutPrice() {
    }

    /**
     * Reads in writeToParcel's order; swapping a long read with an int read would shift every
     * later field.
     */
    protected CarSeriesCutPrice(Parcel in) {
        this.rowId = in.readLong();
        this.seriesId = in.readLong();
        this.dealerId = in.readLong();
        this.carId = in.readInt();
        this.seriesName = in.readString();
        this.carName = in.readString();
        this.carYear = in.readString();
        this.imageUrl = in.readString();
        this.displacement = in.readString();
        this.chairCount = in.readInt();
        this.currentPrice = in.readString();
        this.discount = in.readString();
        this.shortName = in.readString();
        this.dealerType = in.readInt();
        this.residualTime = in.readInt();
        this.telephone = in.readString();
        this.ext = in.readInt();
        this.authed = in.readInt();
        this.hidden = in.readInt();
        this.guidePrice = in.readString();
    }

    public static final Parcelable.Creator<CarSeriesCutPrice> CREATOR = new Parcelable.Creator<CarSeriesCutPrice>() {
        @Override
        public CarSeriesCutPrice createFromParcel(Parcel source) {
            return new CarSeriesCutPrice(source);
        }

        @Override
        public CarSeriesCutPrice[] newArray(int size) {
            return new CarSeriesCutPrice[size];
        }
    };
}
