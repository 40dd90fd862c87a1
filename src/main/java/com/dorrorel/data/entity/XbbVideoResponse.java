/*
 * Carries a source string, a path, a width and height, an optional raw byte array and a size as a
 * double, all filled through setters, since no field has a JSON key. It is Parcelable, so the
 * whole result, bytes included, can be passed between components in one object.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XbbVideoResponse implements Parcelable {
    String source;
    private String path;
    int width;
    int height;
    /**
     * Held by reference: setBytes and getBytes do not copy, so a change made to the array after
     * setBytes shows through getBytes.
     */
    private byte[] bytes;

    /**
     * The unit is not fixed by this class; it only stores the value and passes it through the
     * Parcel.
     */
    private double size;

    public XbbVideoResponse() {
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public static final Creator<XbbVideoResponse> CREATOR = new Creator<XbbVideoResponse>() {
        @Override
        public XbbVideoResponse createFromParcel(Parcel source) {
            return new XbbVideoResponse(source);
        }

        @Override
        public XbbVideoResponse[] newArray(int size) {
            return new XbbVideoResponse[size];
        }
    };

    public static Creator<XbbVideoResponse> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        // Leaves out bytes and size, so logging a result never prints the array contents.
        return "Response{" +
                "source='" + source + '\'' +
                ", path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.source);
        dest.writeString(this.path);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // writeByteArray records the length before the data and createByteArray reads that length
        // back, so a null array stays null and an empty one stays empty.
        dest.writeByteArray(this.bytes);
        dest.writeDouble(this.size);
    }

    protected XbbVideoResponse(Parcel in) {
        this.source = in.readString();
        this.path = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.bytes = in.createByteArray();
        this.size = in.readDouble();
    }
}
