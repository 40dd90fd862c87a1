/*
 * Adds pixel size, a small image URL and a tag to ImageEntity, read from JSON under the
 * @SerializedName keys, and makes the whole image parcelable. writeToParcel starts with imageUrl,
 * a field inherited from ImageEntity, and the Parcel constructor reads the same five values back
 * in the same order. A new field must be added at the same position on both sides.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class XBBImageEntity extends ImageEntity implements Parcelable {

    /**
     * width : 480
     * height : 800
     * smallImage : image url
     * ptag : tag
     */

    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("smallImage")
    private String smallImg;
    @SerializedName("ptag")
    private String tag;

    public String getSmallImg() {
        return smallImg;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.smallImg);
        dest.writeString(this.tag);
    }

    /**
     * No-arg constructor for code that builds an empty instance and fills it later; Gson also uses
     * a no-arg constructor when one exists.
     */
    public XBBImageEntity() {
    }

    protected XBBImageEntity(Parcel in) {
        this.imageUrl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.smallImg = in.readString();
        this.tag = in.readString();
    }

    public static final Parcelable.Creator<XBBImageEntity> CREATOR = new Parcelable.Creator<XBBImageEntity>() {
        @Override
        public XBBImageEntity createFromParcel(Parcel source) {
            return new XBBImageEntity(source);
        }

        @Override
        public XBBImageEntity[] newArray(int size) {
            return new XBBImageEntity[size];
        }
    };
}
