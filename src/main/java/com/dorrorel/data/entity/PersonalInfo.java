/*
 * Carries a user's profile as mapped by Gson, along with counts, share info and wallet. Many
 * fields start with empty strings or zero, so a response missing those keys keeps the defaults.
 * Fields without an initializer, such as readme or agentImg, stay null. Several int flags become
 * booleans by comparing with exactly 1, and the reply, message and operate counts get capped text
 * through formatCount.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class PersonalInfo extends Entity {
    @SerializedName("userName")
    private String userName = "";
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("mediaLevel")
    private int mediaLevel = 0;//自媒体
    @SerializedName("markLevel")
    private String markLevel = "";//用户等级
    @SerializedName("title")
    private String title = "";//头衔
    @SerializedName("credits")
    private int credits = 0;//积分
    @SerializedName("fansNum")
    private String fansNum = "";//粉丝数量
    @SerializedName("folowNum")
    private String folowNum = "";//关注数量
    @SerializedName("registrationStatus")
    private int registrationStatus = 0;//注册状态 1 注册
    @SerializedName("markCar")
    private String markCar = "";//爱车
    @SerializedName("isFeng")
    private int isFeng = 0;
    @SerializedName("setTitle")
    private String setTitle;//头衔
    @SerializedName("replyCount")
    private int replyCount = 0;//回复数
    @SerializedName("messageCount")
    private int messageCount = 0;//消息数
    @SerializedName("operateCount")
    private int operateCount = 0;//操作数
    @SerializedName("gender")
    private int gender = 0; // 性别
    @SerializedName("city")
    private String city = ""; // 市名
    @SerializedName("province")
    private String province = ""; // 省名
    @SerializedName("registerTime")
    private int registerTime = 0; // 注册时间
    @SerializedName("followCount")
    private int followCount = 0; // 关注人数
    @SerializedName("followStatus")
    private int followStatus = 0; // 关注状态
    @SerializedName("readme")
    private String readme;
    @SerializedName("summary")
    private String summary;
    @SerializedName("isAgent")
    private int isAgent;
    @SerializedName("agentImg")
    private String agentImg;
    @SerializedName("isFord")
    private int isFord;
    @SerializedName("fordImg")
    private String fordImg;
    @SerializedName("xbbLevel")
    private String xbbLevel;
    @SerializedName("shareInfo")
    private ShareInfo shareInfo;
    @SerializedName("isBlack")
    private int isBlack;//是否加入黑名单
    @SerializedName("isSet")
    private int isSet;//是否可以修改用户名
    @SerializedName("mediaIntroduction")
    private String mediaIntroduction;//自媒体简介
    @SerializedName("wallet")
    private WalletResp wallet;//钱包

    public int getMediaLevel() {
        return mediaLevel;
    }

    public String getMediaIntroduction() {
        return mediaIntroduction;
    }

    public String getAgentImg() {
        return agentImg;
    }

    /**
     * True only when isAgent is 1.
     */
    public boolean getIsAgent() {
        return isAgent == 1;
    }

    public String getFordImg() {
        return fordImg;
    }

    /**
     * Reads the isFord field and is true only when it is 1.
     */
    public boolean isFold() {
        return isFord == 1;
    }

    public String getXbbLevel() {
        return xbbLevel;
    }

    public String getProvince() {
        return province;
    }

    public int getRegisterTime() {
        return registerTime;
    }

    /**
     * True only when isSet is 1.
     */
    public boolean isChangeNameFree() {
        return isSet == 1;
    }

    public String getCity() {
        return city;
    }

    public int getGender() {
        return gender;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getReadme() {
        return readme;
    }

    public String getSummary() {
        return summary;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getCredits() {
        return credits;
    }

    public void setCredits(int credits) {
        this.credits = credits;
    }

    public void setRegistrationStatus(int status) {
        this.registrationStatus = status;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getFolowNum() {
        return folowNum;
    }

    public String getIcon() {
        return icon;
    }

    public String getMarkCar() {
        return markCar;
    }

    /**
     * True only when isFeng is 1.
     */
    public boolean isFeng() {
        return isFeng == 1;
    }

    public String getMarkLevel() {
        return markLevel;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }


    /**
     * Capped text from formatCount: 150 shows "99+", 42 shows "42".
     */
    public String getOperateCountStr() {
        return formatCount(operateCount);
    }

    public String getMessageCountStr() {
        return formatCount(messageCount);
    }

    public int getOperateCount() {
        return operateCount;
    }

    /**
     * setRegistrationStatus stores the raw int, and only a stored 1 makes this true.
     */
    public boolean isRegistrationStatus() {
        return registrationStatus == 1;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getReplyCountStr() {
        return formatCount(replyCount);
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the setTitle field, which is separate from title.
     */
    public String getChaneNameTitle() {
        return setTitle;
    }

    /**
     * Any non-zero media level counts as a media user, and that includes negative values.
     */
    public boolean isMediaUser() {
        return mediaLevel != 0;
    }

    /**
     * Caps at two digits: 99 shows "99", 100 shows "99+". This cap is lower than the 999 cap used
     * by PersonalCenterMsgNumber.
     */
    private String formatCount(int count) {
        return count >= 100 ? "99+" : "" + count;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public WalletResp getWallet() {
        return wallet;
    }

    public void setWallet(WalletResp wallet) {
        this.wallet = wallet;
    }

    /**
     * setBlack stores the raw int. setBlack(1) makes this true, and any other value makes it
     * false.
     */
    public boolean isBlack() {
        return isBlack == 1;
    }

    public void setBlack(int black) {
        isBlack = black;
    }
}
