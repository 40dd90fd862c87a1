/*
 * Holds an error code and message parsed by Gson from the errorCode and errorMsg keys and exposes
 * them through getters, with no interpretation of the code.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class FindPasswordEntity extends Entity {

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
}
