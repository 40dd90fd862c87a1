/*
 * Gson model of one entry with a reward, a title, a day number and integer state, type and color
 * codes; after parsing, only state can be changed, through setState.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class Continuity {

    @SerializedName("reward")
    private String reward;
    @SerializedName("title")
    private String title;
    @SerializedName("day")
    private int day;
    @SerializedName("state")
    private int state;
    @SerializedName("type")
    private int type;
    @SerializedName("color")
    private int color;

    public String getReward() {
        return reward;
    }

    public String getTitle() {
        return title;
    }

    public int getDay() {
        return day;
    }

    public int getState() {
        return state;
    }


    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    /**
     * The only mutator, so state can be updated locally after parsing while every other field
     * keeps its parsed value.
     */
    public void setState(int state) {
        this.state = state;
    }

}
