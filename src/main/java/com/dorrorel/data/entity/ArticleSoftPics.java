/*
 * Holds one image of a sponsored article: full and small image URLs, pixel height and width, and a
 * ptag string. Gson fills it and it is carried as a Parcelable. The fields can be read but not set
 * from outside, and width and height default to 0 when missing from the JSON.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ArticleSoftPics implements Parcelable {

    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("smallImage")
    private String smallImage;
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;
    @SerializedName("ptag")
    private String ptag;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getPtag() {
        return ptag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is string, string, int, int, string. Height is written before width, and the
        // Parcel constructor reads them in that same order.
        dest.writeString(this.imageUrl);
        dest.writeString(this.smallImage);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.ptag);
    }

    public ArticleSoftPics() {
    }

    protected ArticleSoftPics(Parcel in) {
        this.imageUrl = in.readString();
        this.smallImage = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.ptag = in.readString();
    }

    public static final Parcelable.Creator<ArticleSoftPics> CREATOR = new Parcelable.Creator<ArticleSoftPics>() {
        @Override
        public ArticleSoftPics createFromParcel(Parcel source) {
            return new ArticleSoftPics(source);
        }

        @Override
        public ArticleSoftPics[] newArray(int size) {
            return new ArticleSoftPics[size];
        }
    };
}
