/*
 * Holds an image's width and height as ints, and lets Android pass them between components by
 * writing them into a Parcel and reading them back through CREATOR.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageMetrics implements Parcelable {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width goes first and height second, and the Parcel constructor reads them in the same
        // order. If one side is reordered the two values swap, so 640x480 would come back as
        // 480x640.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public ImageMetrics() {
    }

    public ImageMetrics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    protected ImageMetrics(Parcel in) {
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<ImageMetrics> CREATOR = new Parcelable.Creator<ImageMetrics>() {
        @Override
        public ImageMetrics createFromParcel(Parcel source) {
            return new ImageMetrics(source);
        }

        @Override
        public ImageMetrics[] newArray(int size) {
            return new ImageMetrics[size];
        }
    };
}
