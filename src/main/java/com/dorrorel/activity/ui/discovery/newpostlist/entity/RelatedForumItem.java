/*
 * Related forum reference of id and name; with no setters, its values are set only by
 * deserialization.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import com.google.gson.annotations.SerializedName;

public class RelatedForumItem {
    @SerializedName("forumId")
    private int forumId;
    @SerializedName("forumName")
    private String forumName;

    public int getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }
}
