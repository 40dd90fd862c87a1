/*
 * Plain Gson target for one pushed user, with public fields named after their JSON keys. is_follow
 * is kept as a String while is_vip and gender are ints, so callers read the two flags differently.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class PushUserItem {
    @SerializedName("gender")
    public int gender;
    @SerializedName("icon")
    public String icon;
    @SerializedName("is_follow")
    public String is_follow;
    @SerializedName("is_vip")
    public int is_vip;
    @SerializedName("pushtype")
    public String pushtype;
    @SerializedName("uid")
    public int uid;
    @SerializedName("username")
    public String username;
    @SerializedName("xbblevel")
    public String xbblevel;
}
