/*
 * Holds one recommended series as Gson reads it from JSON under the keys pserid, pname and image.
 * It can be passed between screens as a Parcelable, and it reports one fixed item type to a
 * multi-type adapter.
 */
package com.dorrorel.activity.ui.articles.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

/**
 * A recommended car series of the new-energy channel: its picture and name; a tap opens the
 * series by its id.
 */
public class RecommendSeriesResponse implements Parcelable, MultiItemEntity {
    @SerializedName("pserid")
    long pserid;
    @SerializedName("pname")
    String pname;
    @SerializedName("image")
    String image;

    public RecommendSeriesResponse() {
    }

    protected RecommendSeriesResponse(Parcel in) {
        // Reads the fields in the order writeToParcel writes them: id, name, picture. Changing one
        // order without the other mixes up the values.
        pserid = in.readLong();
        pname = in.readString();
        image = in.readString();
    }

    public long getPserid() {
        return pserid;
    }

    public String getPname() {
        return pname;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int getItemType() {
        // Always 0, so every series is shown as the same kind of row.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the Parcel constructor.
        dest.writeLong(pserid);
        dest.writeString(pname);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendSeriesResponse> CREATOR = new Creator<RecommendSeriesResponse>() {
        @Override
        public RecommendSeriesResponse createFromParcel(Parcel in) {
            // Rebuilds each instance through the protected Parcel constructor.
            return new RecommendSeriesResponse(in);
        }

        @Override
        public RecommendSeriesResponse[] newArray(int size) {
            return new RecommendSeriesResponse[size];
        }
    };
}
