/*
 * Groups a credits value with two Mission lists, senior and daily tasks, and a
 * MissionFissionEntity, all parsed by Gson. Each list is null when its key is missing from the
 * JSON. fission has only a getter, while the other three fields also have setters.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MissionListEntity extends Entity {

    @SerializedName("credits")
    int credits;
    @SerializedName("seniorTask")
    List<Mission> seniorTask;
    @SerializedName("dailyTask")
    List<Mission> dailyTask;

    @SerializedName("fission")
    MissionFissionEntity fission;

    public int getCredits() {
        return credits;
    }

    public List<Mission> getSeniorTask() {
        return seniorTask;
    }

    public List<Mission> getDailyTask() {
        return dailyTask;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setSeniorTask(List<Mission> seniorTask) {
        this.seniorTask = seniorTask;
    }

    public void setDailyTask(List<Mission> dailyTask) {
        this.dailyTask = dailyTask;
    }

    public MissionFissionEntity getFission() {
        return fission;
    }
}
