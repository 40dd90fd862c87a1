/*
 * Gson-mapped sign configuration: an integer isShow value, a showMsg text and a long id read from
 * the capitalised key "Tid". The getters and setters pass values through unchanged, and nothing
 * here turns isShow into a boolean.
 */
package com.dorrorel.comp.db.net;

import com.google.gson.annotations.SerializedName;

public class SignConfigResp {
    @SerializedName("isShow")
    private int isShow;
    @SerializedName("showMsg")
    private String showMsg;
    @SerializedName("Tid")
    private long tid;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }
}
