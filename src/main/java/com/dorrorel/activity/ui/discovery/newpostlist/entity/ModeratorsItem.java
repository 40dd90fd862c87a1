/*
 * Moderator record filled from JSON by Gson; with no setters or public constructor, its values
 * come only from deserialization.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import com.google.gson.annotations.SerializedName;

public class ModeratorsItem{

    @SerializedName("moderatorUid")
    private int moderatorUid;
    @SerializedName("moderatorName")
    private String moderatorName;
    @SerializedName("moderatorIcon")
    private String moderatorIcon;

    public int getModeratorUid() {
        return moderatorUid;
    }

    public String getModeratorName() {
        return moderatorName;
    }

    public String getModeratorIcon() {
        return moderatorIcon;
    }
}
