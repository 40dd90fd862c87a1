/*
 * Carries a login reply parsed by Gson: a status code and message, plus the user's id, name, icon,
 * VIP and insider flags, cookie, auth string, phone number and a few counters. The int constants
 * name codes such as SUCCESS = 1, which loginSuccess checks. Several getters turn 0/1 ints into
 * booleans. It extends Response, and the lint check for a missing Parcelable CREATOR is suppressed
 * because the class declares none.
 */
package com.dorrorel.data.entity;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressLint("ParcelCreator")
public class LoginEntity extends Response {

    public static final int SUCCESS = 1;
    public static final int TELEPHONE_ABSENT = 2001;
    public static final int SUSPICIOUS = 2002;
    public static final int UNAME_NO_EXIST = 2003;
    public static final int PASSWORD_ERROR = 2004;
    public static final int TELEPHONE_CODE_ERROR = 2005;
    public static final int LOGIN_5 = 2006;

    /**
     * Source-only marker that is dropped at compile time; it applies no check of its own to
     * loginStatus.
     */
    @Retention(RetentionPolicy.SOURCE)

    public @interface LoginStatus {}

    @LoginStatus
    @SerializedName("loginStatus")
    int loginStatus;
    @SerializedName("loginMsg")
    String loginMsg;

    /**
     * Starts as an empty string, which getUidLong turns into 0.
     */
    @SerializedName("uid")
    String uid = "";
    @SerializedName("uname")
    String uname;
    @SerializedName("icon")
    String icon;
    @SerializedName("is_vip")
    int vipStatus;
    @SerializedName("is_insider")
    int insiderStatus;
    @SerializedName("CookieId")
    String cookie;
    @SerializedName("bbs_auth")
    String auth;
    @SerializedName("telephone")
    String telephone;
    @SerializedName("registerTime")
    int registerTime;
    @SerializedName("isNew")
    int isNew;
    boolean phone;
    boolean email;
    @SerializedName("lastlogin")
    long lastLogin;
    @SerializedName("mediaLevel")
    int selfMediaLevel;

    int lastSignDay;

    private boolean isAgent = false;

    /**
     * Sets the flag that getIsAgent returns.
     */
    public void isAgent(boolean isAgent){
        this.isAgent = isAgent;
    }

    public boolean getIsAgent(){return isAgent;}

    public long getLastLogin() {
        return lastLogin;
    }

    /**
     * True only when insiderStatus is 1, so a raw 2 reads as false here; getInsiderStatus gives
     * the raw value.
     */
    public boolean getIsInsider() {
        return insiderStatus == 1;
    }

    public int getInsiderStatus() {
        return insiderStatus;
    }

    public void setIsInsider(int insiderStatus) {
        this.insiderStatus = insiderStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setLoginMsg(String loginMsg) {
        this.loginMsg = loginMsg;
    }

    /**
     * Compares with 1, the value of SUCCESS, so any other code, such as PASSWORD_ERROR (2004),
     * gives false.
     */
    public boolean loginSuccess() {
        return loginStatus == 1;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Parses uid as a decimal long and falls back to 0 on any exception. "10086" gives 10086,
     * while "", "abc" or null all give 0, so a result of 0 cannot tell a bad id from a real id of
     * 0.
     */
    public long getUidLong() {
        long id = 0;
        try {
            id = Long.parseLong(uid);
        } catch (Exception e) {/*ignore*/}
        return id;
    }

    /**
     * Counts as VIP only when the is_vip value is exactly 1.
     */
    public boolean getIsVip() {
        return vipStatus == 1;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(int registerTime) {
        this.registerTime = registerTime;
    }

    public void setIsVip(int isVip) {
        this.vipStatus = isVip;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getIsNew() {
        return isNew;
    }

    /**
     * Boolean view of isNew that is true only for 1; getIsNew returns the raw int.
     */
    public boolean isNew() {
        return 1 == isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public boolean isPhone() {
        return phone;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    public int getLastSignDay() {
        return lastSignDay;
    }

    public void setLastSignDay(int lastSignDay) {
        this.lastSignDay = lastSignDay;
    }

    public int getSelfMediaLevel() {
        return selfMediaLevel;
    }

    public void setSelfMediaLevel(int level) {
        this.selfMediaLevel = level;
    }

}
