/*
 * Carries the result of a server operation as parsed by Gson: an error code and message, plus an
 * optional task reward and description.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CommEntity extends Entity {
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("taskReward")
    int taskReward;
    @SerializedName("taskDes")
    String taskDes;

    public int getTaskReward() {
        return taskReward;
    }

    public String getTaskDes() {
        return taskDes;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Success is only errorCode 1; a missing errorCode leaves the default 0, which counts as
     * failure.
     */
    public boolean isOperateSuccess() {
        return errorCode == 1;
    }
}
