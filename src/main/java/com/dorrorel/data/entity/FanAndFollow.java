/*
 * One user in a fans or following list, parsed from JSON, with a follow status that
 * setFollowStatus can change. It takes part in duplicate removal: every instance reports support,
 * the same group 1, and its fansId as the key. Two entries with equal fansId therefore share both
 * group and id.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class FanAndFollow implements RemoveDuplicateHelper {
    @SerializedName("fansId")
    private int fansId;

    @SerializedName("fansName")
    private String fansName;

    @SerializedName("icon")
    private String icon;

    @SerializedName("gender")
    private int gender;

    @SerializedName("followNum")
    private String followNum;

    @SerializedName("fansNum")
    private String fansNum;

    @SerializedName("followStatus")
    private int followStatus;

    @SerializedName("is_vip")
    private int vip;

    @SerializedName("mediaLevel")
    private int mediaLevel;

    /**
     * Returns mediaLevel, parsed from the JSON "mediaLevel" key; the class has no separate type
     * field.
     */
    public int getType() {
        return mediaLevel;
    }

    public int getFansId() {
        return fansId;
    }

    public String getFansName() {
        return fansName;
    }

    public String getIcon() {
        return icon;
    }

    public int getGender() {
        return gender;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isVIP() {
        return vip == 1;
    }

    /**
     * 判断是否支持去重
     *
     * @return true 表示支持去重；false表示不支持去重
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    /**
     * 获取去重分组
     *
     * @return 去重分组
     */
    @Override
    public Object getRdhType() {
        // A constant group, so all FanAndFollow items fall into group 1, returned as a boxed
        // Integer.
        return 1;
    }

    /**
     * 获取去重id
     *
     * @return id
     */
    @Override
    public Object getRdhId() {
        return fansId;
    }
}
