/*
 * Extends the shared Response with an image URL and an ImageMetrics size. Gson parses these from
 * JSON, and they travel through a Parcel after the fields Response writes itself.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageResponse extends Response {
    @SerializedName("imageUrl")
    private String imageUrl;
    private ImageMetrics metrics;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ImageMetrics getMetrics() {
        return metrics;
    }

    public void setMetrics(ImageMetrics metrics) {
        this.metrics = metrics;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Response's data is written first, then the URL, then the nested metrics. The Parcel
        // constructor must read them back in that exact order, after super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.imageUrl);
        dest.writeParcelable(this.metrics, flags);
    }

    public ImageResponse() {
    }

    protected ImageResponse(Parcel in) {
        super(in);
        this.imageUrl = in.readString();
        // ImageMetrics' class loader lets readParcelable find its CREATOR, and a null metrics
        // written above reads back as null.
        this.metrics = in.readParcelable(ImageMetrics.class.getClassLoader());
    }

    public static final Parcelable.Creator<ImageResponse> CREATOR = new Parcelable.Creator<ImageResponse>() {
        @Override
        public ImageResponse createFromParcel(Parcel source) {
            return new ImageResponse(source);
        }

        @Override
        public ImageResponse[] newArray(int size) {
            return new ImageResponse[size];
        }
    };

    @Override
    public String toString() {
        // metrics prints with Object's default text, because ImageMetrics has no toString of its
        // own.
        return "ImageResponse{" +
                "imageUrl='" + imageUrl + '\'' +
                ", metrics=" + metrics +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
