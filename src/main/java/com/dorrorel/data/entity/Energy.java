/*
 * An energy entry with a type code, a name, an image URL and a web link, filled from JSON keys
 * type, name, imgurl and weblink. The field names differ from the JSON keys: imgurl maps to
 * imageUrl and weblink to toolLink. Parcelling writes and reads int, string, string, string in one
 * fixed order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Energy implements Parcelable {

    @SerializedName("type")
    private int type;

    @SerializedName("name")
    private String name;

    @SerializedName("imgurl")
    private String imageUrl;

    @SerializedName("weblink")
    private String toolLink;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getToolLink() {
        return toolLink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout must match the constructor below: type, name, imageUrl, toolLink.
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.toolLink);
    }

    public Energy() {
    }

    protected Energy(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.toolLink = in.readString();
    }

    public static final Parcelable.Creator<Energy> CREATOR = new Parcelable.Creator<Energy>() {
        @Override
        public Energy createFromParcel(Parcel source) {
            return new Energy(source);
        }

        @Override
        public Energy[] newArray(int size) {
            return new Energy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
