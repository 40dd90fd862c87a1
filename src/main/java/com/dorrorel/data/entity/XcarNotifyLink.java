/*
 * Pairs display text with a link target from JSON; there are no setters, so the values come only
 * from Gson.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class XcarNotifyLink {

    @SerializedName("text")
    private String text;
    @SerializedName("link")
    private String link;

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
