/*
 * A province record with a numeric id, a name and a mark, filled by Gson or through setters.
 * toString prints all three fields, and the Parcel carries the id, then the name, then the mark.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 省份的简称，如北京为京
 */
public class ProvinceAbbreviation implements Parcelable {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("mark")
    private String mark;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    @Override
    public String toString() {
        // For example, id 1, name "A" and mark "B" give ProvinceAbbreviation{id=1, name='A',
        // mark='B'}; a null name prints as null inside the quotes.
        return "ProvinceAbbreviation{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", mark='" + mark + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.mark);
    }

    public ProvinceAbbreviation() {
    }

    /**
     * Reads the long id and then the two strings, mirroring writeToParcel.
     */
    protected ProvinceAbbreviation(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.mark = in.readString();
    }

    public static final Creator<ProvinceAbbreviation> CREATOR = new Creator<ProvinceAbbreviation>() {
        @Override
        public ProvinceAbbreviation createFromParcel(Parcel source) {
            return new ProvinceAbbreviation(source);
        }

        @Override
        public ProvinceAbbreviation[] newArray(int size) {
            return new ProvinceAbbreviation[size];
        }
    };
}
