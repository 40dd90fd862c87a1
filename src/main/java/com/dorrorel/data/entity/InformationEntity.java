/*
 * Carries the errorCode and errorMsg fields that Gson reads from a server reply, exposed
 * read-only.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class InformationEntity extends Entity {
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMsg")
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Tests the argument, not errorCode: 0 and 1 give true, while 2 gives false.
     */
    public boolean isSuccess(int type) {
        return type == 1 || type == 0;
    }
}
