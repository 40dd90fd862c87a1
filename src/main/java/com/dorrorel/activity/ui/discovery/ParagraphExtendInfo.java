/*
 * Gson model carrying a list of categories, a list of bounty strings and a reward amount, read and
 * written through plain getters and setters.
 */
package com.dorrorel.activity.ui.discovery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Describe 段子扩展信息
 */
public class ParagraphExtendInfo{



    /**
     * Fields missing from the JSON keep Java defaults, so both lists are null and reward is 0;
     * callers must null-check the lists.
     */
    @SerializedName("categoryList")
    private List<ParagraphExtendInfoItem> categoryList;

    @SerializedName("bountyList")
    private List<String> bountyList;

    @SerializedName("reward")
    private int reward;

    public List<ParagraphExtendInfoItem> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<ParagraphExtendInfoItem> categoryList) {
        this.categoryList = categoryList;
    }

    public List<String> getBountyList() {
        return bountyList;
    }

    public void setBountyList(List<String> bountyList) {
        this.bountyList = bountyList;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
