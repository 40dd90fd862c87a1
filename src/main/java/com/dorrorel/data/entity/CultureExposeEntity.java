/*
 * Gson model holding two lists of URLs, one read from exposureUrl and one from clickExposureUrl,
 * offered through getters only; a list stays null when its key is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CultureExposeEntity {

    @SerializedName("exposureUrl")
    private List<String> exposureUrl;
    @SerializedName("clickExposureUrl")
    private List<String> clickExposureUrl;

    public List<String> getExposureUrl() {
        return exposureUrl;
    }

    public List<String> getClickExposureUrl() {
        return clickExposureUrl;
    }
}
