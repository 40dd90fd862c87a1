/*
 * Wraps an error code and message parsed by Gson and treats a code of exactly 1 as success; 0, a
 * negative number or any other value counts as failure.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class ForumCollectEntity extends Entity {

    @SerializedName("errorCode")
    int errorCode;
    @SerializedName("errorMsg")
    String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isOperationSuccess() {
        return errorCode == 1;
    }
}
