/*
 * Adds the type, image URL, car ids, colors and VR link of one car picture to CarImageModel. Gson
 * fills these from JSON and getters expose them.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeeCarInfo extends CarImageModel {
    @SerializedName("type")
    int type;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("midList")
    private List<Long> midList;     // 那些车款的图片使用这张图

    @SerializedName("colors")
    private List<String> colors;

    @SerializedName("vrLink")
    private String vrLink;

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the midList ids under a shorter name.
     */
    public List<Long> getIds() {
        return midList;
    }

    public List<String> getColors() {
        return colors;
    }

    public String getVrLink() {
        return vrLink;
    }
}
