/*
 * Holds the result of a third-party login as parsed by Gson, extending Entity with account,
 * session and profile fields. Int flags from the JSON are turned into booleans by comparing with
 * 1. loginStatus can be compared with the QQLoginStatus constants.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThirdLoginEntity extends Entity{

    /**
     * SOURCE retention drops the annotation itself at compile time. Only its int constants are
     * used, and they are inlined where they are referenced.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QQLoginStatus {
        int SUCCESS = 1;
        int BIND_PHONE = 2001;
        int ABNORMAL = 2002;
        int VERIFY_INVALID = 2005;
        int FAILURE = 2006;
    }

    @SerializedName("uid")
    private String uid;
    @SerializedName("icon")
    private String icon;
    @SerializedName("CookieId")
    private String cookieId;
    @SerializedName("bbs_auth")
    private String bbsAuth;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("uname")
    private String uname;
    @SerializedName("registerTime")
    private int registerTime;
    @SerializedName("isBound")
    private int boundFlag;  //是否绑定手机 1-已绑定 0未绑定
    @SerializedName("isNew")
    private int newFlag; //是否新用户 1-是 0-不是
    @SerializedName("is_insider")
    int insiderStatus; //是否是汽车达人 1是 0不是
    @SerializedName("is_vip")
    int vipStatus; //是否是专业车主 1是 0不是
    @SerializedName("lastlogin")
    long lastLogin;

    @SerializedName("loginStatus")
    private int loginStatus;
    @SerializedName("loginMsg")//提示
    private String loginMsg;




    /**
     * True only for exactly 1. A value of 0, a missing key (default 0) or any other number such as
     * 2 gives false.
     */
    public boolean isNew() {
        return newFlag == 1;
    }

    public boolean isBound() {
        return boundFlag == 1;
    }

    public String getUid() {
        return uid;
    }

    public String getIcon() {
        return icon;
    }

    public String getCookieId() {
        return cookieId;
    }

    public String getBbs_auth() {
        return bbsAuth;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUname() {
        return uname;
    }

    public int getRegisterTime() {
        return registerTime;
    }

    /**
     * Boolean view of insiderStatus that is true only when it equals 1; getInsiderStatus returns
     * the raw int.
     */
    public boolean getIsInsider() {
        return insiderStatus == 1;
    }

    public int getInsiderStatus() {
        return insiderStatus;
    }

    /**
     * Takes the raw int, not a boolean, so callers pass 1 or 0 to match getIsInsider.
     */
    public void setIsInsider(int insiderStatus) {
        this.insiderStatus = insiderStatus;
    }

    public boolean getIsVip() {
        return vipStatus == 1;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setIsVip(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginMsg() {
        return loginMsg;
    }
}
