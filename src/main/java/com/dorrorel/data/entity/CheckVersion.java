/*
 * Holds a version-check response mapped by Gson and turns its integer flags into booleans. Two
 * conventions are mixed: isUpdate, getCanXbbShare, isShowLiveShare and isShowComboPage are true
 * only when the value is exactly 1, while the newsXbb, xtvXbb, attitudeXbb, isImgCar and isImgUrl
 * checks are true only when the value is 0.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CheckVersion {
    @SerializedName("url")
    private String url;

    @SerializedName("ver")
    private String ver;

    @SerializedName("versionCode")
    private int versionCode;

    @SerializedName("isUpdate")
    private int isUpdate;

    @SerializedName("updateContent")
    private String updateContent;

    @SerializedName("newsXbb")
    private int newsXbb;

    @SerializedName("xtvXbb")
    private int xtvXbb;

    @SerializedName("attitudeXbb")
    private int attitudeXbb;

    @SerializedName("isImgCar")
    private int isImgCar;

    @SerializedName("isImgUrl")
    private int isImgUrl;

    @SerializedName("ishare")
    private int ishare;

    @SerializedName("shopMall")
    private String shopMall;

    @SerializedName("playOpen")
    private int playOpen;

    @SerializedName("comboPage")
    private int comboPage;

    @SerializedName("comboPageName")
    private String comboPageName;

    @SerializedName("socketUrl")
    private String socketUrl;

    public String getSokcetUrl(){
        return socketUrl;
    }

    public boolean getCanXbbShare(){
        return ishare == 1;
    }

    public String getShopMallUrl(){
        return shopMall;
    }


    public String getUrl() {
        return url;
    }

    public String getVer() {
        return ver;
    }

    /**
     * Any value other than 1, including a missing key read as 0, returns false.
     */
    public boolean isUpdate() {
        return isUpdate == 1;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    /**
     * A missing key leaves the field at 0, so this and the other 0-based checks return true by
     * default; a newsXbb of 1 or 2 returns false.
     */
    public boolean isShowNewsXbb(){
        return newsXbb == 0;
    }

    public boolean isShowXtvXbb(){
        return xtvXbb == 0;
    }

    public boolean isShowAttitudeXbb(){
        return attitudeXbb == 0;
    }

    public boolean isShowImgCar(){
        return isImgCar == 0;
    }

    public boolean isShowImgUrl(){
        return isImgUrl == 0;
    }

    public boolean isShowLiveShare(){return playOpen == 1;}

    public boolean isShowComboPage(){
        return comboPage == 1;
    }

    public String getComboPageName(){
        return comboPageName;
    }
}
