/*
 * A mall entry with an image URL and a link, filled by Gson and parcelled as two strings.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiscoveryMall implements Parcelable {

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("link")
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes imageUrl, then link. The Parcel constructor reads the same two strings in this
        // order, so reordering only one side would swap the values.
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
    }

    public DiscoveryMall() {
    }

    protected DiscoveryMall(Parcel in) {
        this.imageUrl = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<DiscoveryMall> CREATOR = new Parcelable.Creator<DiscoveryMall>() {
        @Override
        public DiscoveryMall createFromParcel(Parcel source) {
            return new DiscoveryMall(source);
        }

        @Override
        public DiscoveryMall[] newArray(int size) {
            return new DiscoveryMall[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
