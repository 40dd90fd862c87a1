/*
 * Describes one search section that is built in code from an id and a name rather than parsed from
 * JSON. The series name, series id and forum id are added afterwards through setters. It is
 * Parcelable and writes all five fields.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchSection implements Parcelable {

    /**
     * An int, while seriesId and forumId are longs, so writeToParcel and the Parcel constructor
     * use writeInt and readInt for it to match.
     */
    private int id;
    private String name;
    private String seriesName;
    private long seriesId;
    private long forumId;

    /**
     * Leaves seriesName null and seriesId and forumId at 0 until their setters run; there is no
     * public no-argument constructor.
     */
    public SearchSection(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getSeriesId() {
        return seriesId;
    }

    public void setForumId(long forumId) {
        this.forumId = forumId;
    }

    public long getForumId() {
        return forumId;
    }

    public void setSeriesId(long seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.seriesName);
        dest.writeLong(this.seriesId);
        dest.writeLong(this.forumId);
    }

    /**
     * Reads id, name, seriesName, seriesId and forumId, in the same order writeToParcel writes them.
     */
    protected SearchSection(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.seriesName = in.readString();
        this.seriesId = in.readLong();
        this.forumId = in.readLong();
    }

    /**
     * Android reads this static field to rebuild SearchSection objects from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<SearchSection> CREATOR = new Parcelable.Creator<SearchSection>() {
        @Override
        public SearchSection createFromParcel(Parcel source) {
            return new SearchSection(source);
        }

        @Override
        public SearchSection[] newArray(int size) {
            return new SearchSection[size];
        }
    };
}
