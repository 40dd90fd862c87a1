package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The invite-friends banner of the mission centre: its picture and the page it opens.
 */
public class MissionFissionEntity {

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("url")
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
