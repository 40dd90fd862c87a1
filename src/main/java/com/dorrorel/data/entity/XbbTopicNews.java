package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the community tab has news for the user.
 */
public class XbbTopicNews extends Entity {

    /**
     * 1 when the user is an insider of the community.
     */
    @SerializedName("isInsider")
    private int isInsider;

    /**
     * 1 when there is something new to mark with a red dot.
     */
    @SerializedName("hasRed")
    private int hasRed;

    public int getIsInsider() {
        return isInsider;
    }

    public int getHasRed() {
        return hasRed;
    }
}
