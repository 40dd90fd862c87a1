/*
 * Describes one task: its name, explanation, credit reward text, and progress measured against
 * allCount, plus an isAnimating flag that setAnimating can toggle. Gson fills it by the annotated
 * keys, or the five-argument constructor builds it directly.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class Mission {

    @SerializedName("isAnimating")
    boolean animating;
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

    /**
     * Parameter order is (taskName, explain, allCount, progress, creditsAdd), which differs from
     * MissionSign's constructor, so swapped progress and allCount ints still compile.
     */
    public Mission(String taskName, String explain, int allCount, int progress, String creditsAdd) {
        this.taskName = taskName;
        this.explain = explain;
        this.allCount = allCount;
        this.progress = progress;
        this.creditsAdd = creditsAdd;
    }

    public Mission() {

    }

    public boolean isAnimating() {
        return animating;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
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

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setCreditsAdd(String creditsAdd) {
        this.creditsAdd = creditsAdd;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
