/*
 * Holds image entries parsed by Gson from a search response; it is not Parcelable and has no
 * setters, so its values are set only by Gson's reflection.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class SearchPicImages {
    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String url;
    @SerializedName("totalNum")
    private int totalNum;
    @SerializedName("imageId")
    private int imageId;
    /**
     * Read from the JSON key imageType but held as a long and exposed as categoryId.
     */
    @SerializedName("imageType")
    private long categoryId;
    @SerializedName("imageIndex")
    private int imageIndex;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getImageId() {
        return imageId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public int getImageIndex() {
        return imageIndex;
    }
}
