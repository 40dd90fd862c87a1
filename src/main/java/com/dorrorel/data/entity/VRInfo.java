/*
 * Adds an image URL and a VR link to CarImageModel and parcels them after the superclass's own
 * fields.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * imageUrl and vrLink have no setters and are filled only by Gson or from a Parcel.
 */
public class VRInfo extends CarImageModel implements Parcelable {

    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("vrLink")
    private String vrLink;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVrLink() {
        return vrLink;
    }

    public VRInfo() {
    }

    protected VRInfo(Parcel in) {
        // super(in) must come first because writeToParcel lets the superclass write its fields
        // before imageUrl and vrLink; reading in another order would mix the values.
        super(in);
        this.imageUrl = in.readString();
        this.vrLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.imageUrl);
        dest.writeString(this.vrLink);
    }

    public static final Creator<VRInfo> CREATOR = new Creator<VRInfo>() {
        @Override
        public VRInfo createFromParcel(Parcel in) {
            return new VRInfo(in);
        }

        @Override
        public VRInfo[] newArray(int size) {
            return new VRInfo[size];
        }
    };
}
