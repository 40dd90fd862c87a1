/*
 * Gson model of one image entry with a url, a vrurl and an int type. It has no setters, so these
 * private fields are set only by deserialization.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class CarImages {
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private int type;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
    @SerializedName("vrurl")
    private String vrurl;

    public String getVrurl() {
        return vrurl;
    }

}
