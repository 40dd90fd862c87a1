/*
 * Maps a moderator's icon, name, uid and VIP flag from JSON keys onto shorter field names; isVip
 * is true only when is_vip equals 1.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class Moderator {

    @SerializedName("moderatorIcon")
    String icon;
    @SerializedName("moderatorName")
    String name;
    @SerializedName("moderatorUid")
    int uid;
    @SerializedName("is_vip")
    int vip;

    public String getModeratorIcon() {
        return icon;
    }

    public String getModeratorName() {
        return name;
    }

    public int getModeratorUid() {
        return uid;
    }

    public boolean isVip() {
        return vip == 1;
    }

}
