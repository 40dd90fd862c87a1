package com.dorrorel.data.entity;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * imageUrl and vrLink have no setters and are filled only by Gson.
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

}
