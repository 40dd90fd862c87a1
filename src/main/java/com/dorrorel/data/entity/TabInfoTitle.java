/*
 * Carries up to five tab titles, read by Gson from keys title_1 to title_5 and passed between
 * components as a Parcelable. It has only getters, so its values come from JSON or a parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TabInfoTitle implements Parcelable{
    @SerializedName("title_1")
    private String title1;
    @SerializedName("title_2")
    private String title2;
    @SerializedName("title_3")
    private String title3;
    @SerializedName("title_4")
    private String title4;
    @SerializedName("title_5")
    private String title5;

    public String getTitle1() {

        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public String getTitle5() {
        return title5;
    }

    /**
     * Parcelable protocol
     */
    public static final Creator<TabInfoTitle> CREATOR = new Creator<TabInfoTitle>() {

        @Override
        public TabInfoTitle createFromParcel(Parcel in) {
            return new TabInfoTitle(in);
        }

        @Override
        public TabInfoTitle[] newArray(int size) {
            return new TabInfoTitle[size];
        }
    };

    /**
     * Parcelable protocol
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable protocol
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Titles go out in order 1 to 5, and the Parcel constructor reads them back in that same
        // order. A missing title is written as null and read back as null.
        dest.writeString(this.title1);
        dest.writeString(this.title2);
        dest.writeString(this.title3);
        dest.writeString(this.title4);
        dest.writeString(this.title5);
    }

    protected TabInfoTitle(Parcel in) {
        this.title1 = in.readString();
        this.title2 = in.readString();
        this.title3 = in.readString();
        this.title4 = in.readString();
        this.title5 = in.readString();
    }

    /**
     * Gson uses this no-argument constructor to create the object before filling the private
     * fields.
     */
    public TabInfoTitle() {
    }
}
