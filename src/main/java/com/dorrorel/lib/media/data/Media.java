/*
 * Holds the fields that every media store item shares; the picture and video subclasses add their
 * own fields and parcel them after these. Two media are equal when they have the same type and the
 * same path, so one file read by two queries counts once. The camera tile equals only itself, so
 * it never matches a picked file. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.dorrorel.lib.media.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One picture or video of the device's media store, as the picker lists, checks and hands it on.
 * A "camera" media is the grid's take-a-photo tile, not a file.
 */
public abstract class Media implements Parcelable {

    public enum TYPE {
        IMAGE, VIDEO
    }

    /**
     * The media store row id as a string, as MediaBoxUtil sets it from the _ID column.
     */
    private String id;
    private String path;
    private long size;
    private int width;
    private int height;
    private String mimeType;
    /**
     * Set only by the constructor, with no setter; it is false for every item read from the store.
     */
    private boolean camera;

    protected Media() {
    }

    protected Media(boolean camera) {
        this.camera = camera;
    }

    /**
     * Subclasses call this first and then read their own fields, in the same order their
     * writeToParcel appends them.
     */
    protected Media(Parcel in) {
        id = in.readString();
        path = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        camera = in.readByte() != 0;
    }

    public abstract TYPE getType();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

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

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isCamera() {
        return camera;
    }

    /**
     * The same file is the same media, whichever query or copy it came from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The identity check above is the only way a camera tile can be equal, even to another
        // camera tile.
        if (!(o instanceof Media) || camera || ((Media) o).camera) return false;
        // A picture and a video at the same path are not equal; TextUtils.equals also counts two
        // null paths as equal.
        return getType() == ((Media) o).getType() && TextUtils.equals(path, ((Media) o).path);
    }

    @Override
    public int hashCode() {
        // Only the path is hashed, which keeps hashCode consistent with equals; camera tiles,
        // which have a null path, all hash to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        // The boolean goes as a 1 or 0 byte, and the Parcel constructor reads it back as nonzero.
        dest.writeByte((byte) (camera ? 1 : 0));
    }
}
