/*
 * Entity form of a task-completion result parsed by Gson; only a taskReward above zero counts as
 * completed, so 0 or a negative award reads as not done.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class MissionCompleteEntity extends Entity implements MissionComplete {

    @SerializedName("taskDes")
    private String description;

    @SerializedName("taskReward")
    private int award;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int getAward() {
        return award;
    }

    @Override
    public boolean isMissionCompleted() {
        return award > 0;
    }
}
