/*
 * A suggested user as parsed from JSON, with id, name, avatar, VIP flag and tag, plus a follow
 * status the client sets itself.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class AddFriendUserEntity {

    @SerializedName("uid")
    private long uid;
    @SerializedName("username")
    private String username;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("is_vip")
    private int vipFlag;
    @SerializedName("tag")
    private String tag;
    //客户端自己用字段
    private int followStatus = 0;

    public long getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvator() {
        return avatar;
    }

    public int getIs_vip() {
        return vipFlag;
    }

    public String getTag() {
        return tag;
    }

    public boolean isVip() {
        // Only an is_vip value of 1 counts as VIP; getIs_vip returns the raw number.
        return vipFlag == 1;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
