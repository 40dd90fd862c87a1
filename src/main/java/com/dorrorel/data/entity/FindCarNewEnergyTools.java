/*
 * Describes one tool entry on the new-energy screen: an int type, a display name, an image address
 * and a web link. Gson fills them from the lowercase keys type, name, imgurl and weblink, not from
 * the camel-case field names. Renaming the fields therefore leaves parsing unchanged, while
 * editing the annotation strings changes which keys are read.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FindCarNewEnergyTools implements Parcelable {

    @SerializedName("type")
    private int type;

    @SerializedName("name")
    private String name;

    @SerializedName("imgurl")
    private String imgUrl;

    @SerializedName("weblink")
    private String webLink;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getWebLink() {
        return webLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads the fields in this same order: type, name, imgUrl, webLink.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.imgUrl);
        dest.writeString(this.webLink);
    }

    public FindCarNewEnergyTools() {
    }

    protected FindCarNewEnergyTools(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.imgUrl = in.readString();
        this.webLink = in.readString();
    }

    public static final Creator<FindCarNewEnergyTools> CREATOR = new Creator<FindCarNewEnergyTools>() {
        @Override
        public FindCarNewEnergyTools createFromParcel(Parcel source) {
            return new FindCarNewEnergyTools(source);
        }

        @Override
        public FindCarNewEnergyTools[] newArray(int size) {
            return new FindCarNewEnergyTools[size];
        }
    };
}
