/*
 * Holds a tab's background settings as read from JSON by Gson, and passes them between Android
 * components as a Parcelable. Gson fills the five fields through their @SerializedName keys. The
 * Parcel path writes and reads the same five fields in one fixed order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TabBackgroundInfo implements Parcelable{
    @SerializedName("type")
    private int type; // 背景类型
    @SerializedName("imageUrl")
    private String imageUrl; // 图片链接
    @SerializedName("colorStart")
    private String colorStart; // 渐变色-开始色值
    @SerializedName("colorEnd")
    private String colorEnd; // 渐变色-结束色值

    @SerializedName("pictureUrl")
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setColorStart(String colorStart) {
        this.colorStart = colorStart;
    }

    public void setColorEnd(String colorEnd) {
        this.colorEnd = colorEnd;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getColorStart() {
        return colorStart;
    }

    public String getColorEnd() {
        return colorEnd;
    }

    /**
     * Parcelable protocol
     */
    public static final Creator<TabBackgroundInfo> CREATOR = new Creator<TabBackgroundInfo>() {

        @Override
        public TabBackgroundInfo createFromParcel(Parcel in) {
            return new TabBackgroundInfo(in);
        }

        @Override
        public TabBackgroundInfo[] newArray(int size) {
            return new TabBackgroundInfo[size];
        }
    };

    /**
     * Parcelable protocol
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable protocol
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is type, imageUrl, colorStart, colorEnd, pictureUrl. The Parcel constructor
        // reads by position, so a field added here must be added at the same place there.
        dest.writeInt(this.type);
        dest.writeString(this.imageUrl);
        dest.writeString(this.colorStart);
        dest.writeString(this.colorEnd);
        dest.writeString(this.pictureUrl);
    }

    /**
     * Rebuilds an instance from the parcel in the order writeToParcel used; reading one string out
     * of turn would shift every later field.
     */
    protected TabBackgroundInfo(Parcel in) {
        this.type = in.readInt();
        this.imageUrl = in.readString();
        this.colorStart = in.readString();
        this.colorEnd = in.readString();
        this.pictureUrl = in.readString();
    }

    /**
     * Lets code and Gson create an empty instance besides the Parcel constructor, to be filled
     * through setters or reflection.
     */
    public TabBackgroundInfo() {
    }
}
