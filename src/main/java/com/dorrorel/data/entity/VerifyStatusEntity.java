/*
 * Holds the server's verification answer parsed by Gson: a status code, a message, a telephone and
 * a key, with success() reducing the code to a yes or no.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class VerifyStatusEntity extends Entity {

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("key")
    private String key;

    @SerializedName("verifyStatus")
    int verifyStatus;

    @SerializedName("verifyMsg")
    private String verifyMsg;

    public String getKey() {
        return key;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * True only when verifyStatus is 1; 0, which an absent key leaves in place, and every other
     * code count as failure.
     */
    public boolean success() {
        return 1 == verifyStatus;
    }

    public String msg() {
        return verifyMsg;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getVerifyMsg() {
        return verifyMsg;
    }

    public void setVerifyMsg(String verifyMsg) {
        this.verifyMsg = verifyMsg;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

}
