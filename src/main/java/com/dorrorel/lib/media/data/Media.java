package com.dorrorel.lib.media.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A picture or video file on the device as the media box lists, previews and hands it back: its
 * media store id, path, size in pixels and length in bytes. The camera tile at the head of the
 * grid is a Media too, marked by {@link #isCamera()}.
 */
public abstract class Media implements Parcelable {

    public enum TYPE {
        IMAGE, VIDEO
    }

    private String id;
    private String path;
    private int width;
    private int height;
    private long size;
    private boolean camera;

    protected Media() {
    }

    protected Media(boolean camera) {
        this.camera = camera;
    }

    protected Media(Parcel in) {
        id = in.readString();
        path = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCamera() {
        return camera;
    }

    /**
     * The same file is the same media, whichever query or parcel it came from; camera tiles of one
     * type are equal to each other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Media media = (Media) o;
        return camera == media.camera && TextUtils.equals(path, media.path);
    }

    @Override
    public int hashCode() {
        return (path != null ? path.hashCode() : 0) * 31 + (camera ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeByte((byte) (camera ? 1 : 0));
    }
}
