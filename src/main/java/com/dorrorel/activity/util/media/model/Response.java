package com.dorrorel.activity.util.media.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image result passed between components. The path constructor leaves bytes null, and the bytes
 * constructor leaves path null.
 */
public class Response implements Parcelable{
    String source;
    String path;
    int width;
    int height;
    byte[] bytes;
    /**
     * size has no constructor parameter. It is only set through setSize or read back from a
     * parcel.
     */
    private long size;
    public Response(String source, String path, int width, int height) {
        this.source = source;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public Response(String source, int width, int height, byte[] bytes) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.bytes = bytes;
    }

    public Response() {
    }

    public String getSource() {
        return source;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public static Creator<Response> getCREATOR() {
        return CREATOR;
    }

    @Override
    public String toString() {
        // bytes and size are left out of this text.
        return "Response{" +
                "source='" + source + '\'' +
                ", path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }


    /**
     * describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     *
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so this write order must match the Parcel constructor
        // exactly. Adding or reordering a field means changing both places.
        dest.writeString(this.source);
        dest.writeString(this.path);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        // A null array is written as length -1, and createByteArray reads it back as null.
        dest.writeByteArray(this.bytes);
        dest.writeLong(this.size);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    protected Response(Parcel in) {
        this.source = in.readString();
        this.path = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.bytes = in.createByteArray();
        this.size = in.readLong();
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        @Override
        public Response createFromParcel(Parcel source) {
            return new Response(source);
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };
}
