package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class XBBImageEntity extends ImageEntity {

    /**
     * width : 480
     * height : 800
     * smallImage : image url
     * ptag : tag
     */

    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("smallImage")
    private String smallImg;
    /**
     * Kept as a String here, while XBBParagraph maps the same "ptag" key to an int.
     */
    @SerializedName("ptag")
    private String tag;

    public String getSmallImg() {
        return smallImg;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getTag() {
        return tag;
    }

}
