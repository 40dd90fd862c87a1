package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Feedback option with an id and a display name, mapped from the keys id and feedname.
 */
public class FeedBack {

    @SerializedName("id") private String feedId;
    @SerializedName("feedname") private String feedName;

    public FeedBack(String id, String name) {
        feedId = id;
        feedName = name;
    }

    public String getId() {
        return feedId;
    }

    public String getName() {
        return feedName;
    }
}
