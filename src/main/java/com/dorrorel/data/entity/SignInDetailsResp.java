/*
 * Models the sign-in page response parsed by Gson: credit totals, image URLs in four sizes, server
 * time, the year and month, per-day statuses, today's item, a topic, a task line and
 * consecutive-reward data. It exposes only getters and does not implement Parcelable, so an
 * instance cannot be put into an Intent or Bundle as a parcel.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 签到页结果
 */
public class SignInDetailsResp extends Entity {

    @SerializedName("creditsAdd")
    private int creditsAdd;

    @SerializedName("credits")
    private int credits;

    @SerializedName("imageSmall")
    private String imageSmall;

    @SerializedName("imageMiddle")
    private String imageMiddle;

    @SerializedName("imageBig")
    private String imageBig;

    @SerializedName("imageOriginal")
    private String imageOriginal;

    /**
     * A long here, so a server time beyond int range parses where an int field would fail.
     */
    @SerializedName("serverTime")
    private long serverTime;

    @SerializedName("year")
    private int year;

    @SerializedName("month")
    private int month;

    /**
     * Gson builds one DayItem for each element of the JSON array; the field stays null if the key
     * is missing.
     */
    @SerializedName("statusList")
    private List<DayItem> statusList;

    @SerializedName("todays")
    private DayItem todays;
    @SerializedName("topicTitle")
    private String topicTitle;
    @SerializedName("topicId")
    private int topicId;
    @SerializedName("taskDes")
    private String taskDes;
    @SerializedName("taskReward")
    private int taskReward;
    @SerializedName("maxDay")
    private int maxDay;
    @SerializedName("describe")
    private String describe;
    /**
     * The elements are Continuity objects, not the SignContinuityEntity that
     * SignContinuousListEntity uses, even though both come from a "continuity" key.
     */
    @SerializedName("continuity")
    private List<Continuity> continuity;


    public int getCreditsAdd() {
        return creditsAdd;
    }

    public int getCredits() {
        return credits;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getImageMiddle() {
        return imageMiddle;
    }

    public String getImageBig() {
        return imageBig;
    }

    public String getImageOriginal() {
        return imageOriginal;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public List<DayItem> getStatusList() {
        return statusList;
    }

    public DayItem getTodays() {
        return todays;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getTaskDes() {
        return taskDes;
    }

    public int getTaskReward() {
        return taskReward;
    }

    public int getMaxDay() {
        return maxDay;
    }

    public String getDescribe() {
        return describe;
    }

    public List<Continuity> getContinuity() {
        return continuity;
    }
}
