/*
 * Gson-mapped result of a login check: an integer isJumpLogin flag and a replacement cookie
 * string, exposed through getters only.
 */
package com.dorrorel.comp.db.net;

import com.google.gson.annotations.SerializedName;

public class CheckIsLogin {
    @SerializedName("isJumpLogin")
    private int isJumpLogin;
    @SerializedName("newIphoneCookie")
    private String newIphoneCookie;

    public int getIsJumpLogin() {
        return isJumpLogin;
    }

    public String getNewIphoneCookie() {
        return newIphoneCookie;
    }


}
