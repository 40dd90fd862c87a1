/*
 * Describes a sort menu: its top margin, position and size as doubles, plus the options to choose
 * from, read from JSON by Gson and carried in a Parcel.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostSort implements Parcelable {
    @SerializedName("marginTop")
    private double marginTop;
    @SerializedName("height")
    private double height;
    @SerializedName("width")
    private double width;
    @SerializedName("x")
    private double x;
    @SerializedName("y")
    private double y;
    @SerializedName("options")
    private ArrayList<PostSortItem> options;

    public double getMarginTop() {
        return marginTop;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Returns the stored list itself, typed as ArrayList.
     */
    public ArrayList<PostSortItem> getOptions() {
        return options;
    }

    public PostSort() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes marginTop, x, y, height, width and then options, which is not the order the
        // fields are declared in; the Parcel constructor must follow this write order.
        dest.writeDouble(this.marginTop);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
        dest.writeDouble(this.height);
        dest.writeDouble(this.width);
        dest.writeTypedList(this.options);
    }

    protected PostSort(Parcel in) {
        this.marginTop = in.readDouble();
        this.x = in.readDouble();
        this.y = in.readDouble();
        this.height = in.readDouble();
        this.width = in.readDouble();
        // Options come back as a new ArrayList, each item built by PostSortItem.CREATOR.
        this.options = in.createTypedArrayList(PostSortItem.CREATOR);
    }

    public static final Creator<PostSort> CREATOR = new Creator<PostSort>() {
        @Override
        public PostSort createFromParcel(Parcel source) {
            return new PostSort(source);
        }

        @Override
        public PostSort[] newArray(int size) {
            return new PostSort[size];
        }
    };
}
