/*
 * Result of a make-up sign-in, read through signSuccess and hasSign, which test errorCode against
 * fixed values.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class SupplementSignResultEntity extends Entity {
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("credits")
    private int credits;

    /**
     * True only for errorCode 1; any other code, including 2029, gives false.
     */
    public boolean signSuccess() {
        return errorCode == 1;
    }

    /**
     * True only for errorCode 2029, so signSuccess and hasSign are never both true.
     */
    public boolean hasSign() {
        return errorCode == 2029;
    }

    public int getCredits() {
        return credits;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
