/*
 * Reads a jump flag and a jump URL from JSON; both default to 0 and an empty string when the keys
 * are missing.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class PublishVerification {
    @SerializedName("isJump")
    private int jumpFlag = 0;//0：无需，1：需要

    @SerializedName("jumpUrl")
    private String jumpUrl = "";

    /**
     * Only 1 counts as needing a jump; 0, 2 or any other value returns false.
     */
    public boolean isJump() {
        return jumpFlag == 1;
    }

    public String getUrl() {
        return jumpUrl;
    }
}
