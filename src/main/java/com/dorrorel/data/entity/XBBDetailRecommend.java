package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A post recommended under an xbb detail. type is 2 for a video (with its duration) and 3 for a
 * long article.
 */
public class XBBDetailRecommend {

    @SerializedName("id")
    private long id;

    @SerializedName("authorId")
    private long authorId;

    @SerializedName("type")
    private int type;

    @SerializedName("describe")
    private String describe;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("duration")
    private String duration;

    @SerializedName("requestId")
    private String requestId;

    /**
     * Whether the item's exposure has been reported.
     */
    private transient boolean isExposure;

    public long getId() {
        return id;
    }

    public long getAuthorId() {
        return authorId;
    }

    public int getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean getIsExposure() {
        return isExposure;
    }

    public void setIsExposure(boolean isExposure) {
        this.isExposure = isExposure;
    }
}
