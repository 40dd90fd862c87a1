/*
 * Holds an id, a name, a path, a count and a separate display id and display path that callers
 * fill through setters, and carries them across Parcels. No field carries a Gson annotation, so
 * values come only from setters or from a Parcel. The no-argument constructor leaves the ints at 0
 * and the strings at null.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Bucket implements Parcelable {

    private int id;
    private String name;
    private String path;
    private int count;
    /**
     * displayId and displayPath are set separately from id and path, so the two pairs can hold
     * different values.
     */
    private int displayId;
    private String displayPath;

    public Bucket() {

    }

    public int getDisplayId() {
        return displayId;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, path, count, displayId, then displayPath; the Parcel constructor reads the
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeInt(this.count);
        dest.writeInt(this.displayId);
        dest.writeString(this.displayPath);
    }

    /**
     * Mirrors writeToParcel field by field; changing the order on one side without the other
     * shifts every later read.
     */
    protected Bucket(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.path = in.readString();
        this.count = in.readInt();
        this.displayId = in.readInt();
        this.displayPath = in.readString();
    }

    public static final Creator<Bucket> CREATOR = new Creator<Bucket>() {
        @Override
        public Bucket createFromParcel(Parcel source) {
            return new Bucket(source);
        }

        @Override
        public Bucket[] newArray(int size) {
            return new Bucket[size];
        }
    };
}
