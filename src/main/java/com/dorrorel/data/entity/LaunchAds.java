/*
 * Adds a Gson-parsed xbbType code to BaseFeedEntity, with TYPE_JUST_IMAGE as the constant 20.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class LaunchAds extends BaseFeedEntity{
    public static final int TYPE_JUST_IMAGE = 20;
    @SerializedName("xbbType")
    private int xbbType;

    public int getXbbType() {
        return xbbType;
    }
}
