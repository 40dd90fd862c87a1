/*
 * Holds one image entry of src, categoryIndex and index as Gson parses it, and parcels the three
 * in that order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RecommendSeriesImage implements Parcelable {

    @SerializedName(value = "src")
    private String imageSrc;

    /**
     * A boxed Long, so a missing "categoryIndex" key leaves null instead of 0. A caller unboxing
     * it must check for null first.
     */
    @SerializedName(value = "categoryIndex")
    private Long categoryIndex;

    @SerializedName(value = "index")
    private int index;

    public String getImageSrc() {
        return imageSrc;
    }

    public Long getCategoryIndex() {
        return categoryIndex;
    }

    public int getIndex() {
        return index;
    }

    public RecommendSeriesImage() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageSrc);
        // writeValue tags the value with its type and accepts null, which writeLong could not do.
        dest.writeValue(this.categoryIndex);
        dest.writeInt(this.index);
    }

    protected RecommendSeriesImage(Parcel in) {
        this.imageSrc = in.readString();
        // readValue returns either the Long or null written above, which is why the cast to Long
        // matches.
        this.categoryIndex = (Long) in.readValue(Long.class.getClassLoader());
        this.index = in.readInt();
    }

    public static final Creator<RecommendSeriesImage> CREATOR = new Creator<RecommendSeriesImage
            >() {

        @Override
        public RecommendSeriesImage createFromParcel(final Parcel source) {
            return new RecommendSeriesImage(source);
        }

        @Override
        public RecommendSeriesImage[] newArray(final int size) {
            return new RecommendSeriesImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
