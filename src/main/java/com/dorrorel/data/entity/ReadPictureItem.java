/*
 * Holds one series entry as Gson parses it: name, id, guide price, image, score and the
 * "redPacket" value. Every field except redPacket has a setter. The Parcel form writes all six in
 * a fixed order that the Parcel constructor mirrors.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadPictureItem implements Parcelable {
    @SerializedName (value = "seriesName")
    private String seriesName;
    @SerializedName (value = "seriesId")
    private int seriesId;
    /**
     * Price and score stay as the strings received, with no numeric conversion here.
     */
    @SerializedName (value = "guidePrice")
    private String guidePrice;

    @SerializedName (value = "seriesImage")
    private String seriesImage;
    @SerializedName (value = "score")
    private String score;
    @SerializedName (value = "redPacket")
    private String redPacket;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }


    public String getGuidePrice() {
        return guidePrice;
    }

    public void setGuidePrice(String guidePrice) {
        this.guidePrice = guidePrice;
    }


    public String getSeriesImage() {
        return seriesImage;
    }

    public void setSeriesImage(String seriesImage) {
        this.seriesImage = seriesImage;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Exposes redPacket, parsed from the "redPacket" key, under another name. It has no setter, so
     * it changes only through parsing or a Parcel.
     */
    public String getGiftUrl() {
        return redPacket;
    }

    /**
     * Writes seriesName, seriesId, guidePrice, seriesImage, score, redPacket in that order.
     * Reading an int where a string was written would shift every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seriesName);
        dest.writeInt(seriesId);
        dest.writeString(guidePrice);
        dest.writeString(seriesImage);
        dest.writeString(score);
        dest.writeString(redPacket);
    }

    public ReadPictureItem() {

    }

    /**
     * Reads back field by field in the order writeToParcel used.
     */
    protected ReadPictureItem(Parcel parcel) {
        seriesName = parcel.readString();
        seriesId = parcel.readInt();
        guidePrice = parcel.readString();
        seriesImage = parcel.readString();
        score = parcel.readString();
        redPacket = parcel.readString();
    }

    public static final Creator<ReadPictureItem> CREATOR = new Creator<ReadPictureItem
            >() {

        @Override
        public ReadPictureItem createFromParcel(final Parcel source) {
            return new ReadPictureItem(source);
        }

        @Override
        public ReadPictureItem[] newArray(final int size) {
            return new ReadPictureItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
