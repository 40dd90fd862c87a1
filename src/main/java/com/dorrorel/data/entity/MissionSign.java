/*
 * Holds a task's name, credit text, explanation and progress out of allCount, filled by Gson or by
 * the five-argument constructor. After creation only progress can change, through setProgress. The
 * constructor order is (taskName, creditsAdd, progress, allCount, explain), which differs from
 * Mission's.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class MissionSign {

    @SerializedName("taskName")
    String taskName;
    @SerializedName("creditsAdd")
    String creditsAdd;
    @SerializedName("progress")
    int progress;
    @SerializedName("allCount")
    int allCount;
    @SerializedName("explain")
    String explain;

    public MissionSign() {

    }

    public MissionSign(String taskName, String creditsAdd, int progress, int allCount, String explain) {
        this.taskName = taskName;
        this.creditsAdd = creditsAdd;
        this.progress = progress;
        this.allCount = allCount;
        this.explain = explain;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getCreditsAdd() {
        return creditsAdd;
    }

    public int getProgress() {
        return progress;
    }

    public int getAllCount() {
        return allCount;
    }

    public String getExplain() {
        return explain;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
