/*
 * Gson-mapped startup response that groups login-check, sign, demotion and aggregation objects
 * with several integer switches and version numbers. The raw integer switches are not exposed
 * directly; boolean helpers compare them against 1 instead. Version numbers and nested objects are
 * returned exactly as deserialized.
 */
package com.dorrorel.comp.db.net;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.Entity;

import java.util.List;

public class StartInfoResp extends Entity {
    @SerializedName("checkIsLogin")
    private CheckIsLogin checkIsLogin;


    @SerializedName("homeMediaTitle")
    private String homeMediaTitle;

    // 1 显示【自媒体入口】
    @SerializedName("homeShowMedia")
    private int homeShowMedia = 1;
    @SerializedName("iscarTool")
    private int iscarTool;
    @SerializedName("communityShowFollowChannel")
    private int communityShowFollowChannel;

    //  是否显示X Life
    @SerializedName("XShowLife")
    private int XShowLife = 0;


    @SerializedName("locationVersion")
    private int locationVersion;
    @SerializedName("signConfig")
    private SignConfigResp signConfig;
    @SerializedName("hotCityVersion")
    private int hotCityVersion;
    /**
     * Unlike the two other version fields, this one is a String, so callers compare it as text.
     */
    @SerializedName("bbs_version")
    private String bbs_version;
    @SerializedName("showStatus")
    private int showStatus;
    @SerializedName("demotion")
    private List<DemotionBean> demotion;

    @SerializedName("aggregation")
    private InnerAggregation aggregation;

    /**
     * Only the exact value 1 counts as true. For example, 0, 2, or an unset field (int default 0)
     * all give false.
     */
    public boolean getShowCarTool() {
        return iscarTool == 1;
    }

    /**
     * The test is inverted compared with the other switches: any value other than 1, including the
     * default 0, returns true, and only 1 returns false.
     */
    public boolean isShowFocus() {
        return communityShowFollowChannel != 1;
    }

    public InnerAggregation getAggregation() {
        return aggregation;
    }

    public SignConfigResp getSignConfig() {
        return signConfig;
    }

    public void setSignConfig(SignConfigResp signConfig) {
        this.signConfig = signConfig;
    }
    public int getHotCityVersion() {
        return hotCityVersion;
    }
    public int getShowStatus() {
        return showStatus;
    }

    public void setHotCityVersion(int hotCityVersion) {
        this.hotCityVersion = hotCityVersion;
    }

    public int getLocationVersion() {
        return locationVersion;
    }

    public void setLocationVersion(int locationVersion) {
        this.locationVersion = locationVersion;
    }

    public String getBbs_version() {
        return bbs_version;
    }

    public void setBbs_version(String bbs_version) {
        this.bbs_version = bbs_version;
    }

    public List<DemotionBean> getDemotion() {
        return demotion;
    }

    public void setDemotion(List<DemotionBean> demotion) {
        this.demotion = demotion;
    }


    /**
     * XShowLife is initialised to 0 and homeShowMedia to 1. At construction, therefore, this reads
     * false and isHomeShowMedia reads true, until other values are assigned.
     */
    public boolean isXShowLife() {
        return XShowLife==1;
    }

    public boolean isHomeShowMedia() {
        return homeShowMedia==1;
    }

    public String getHomeMediaTitle() {
        return homeMediaTitle;
    }

    public CheckIsLogin getCheckIsLogin() {
        return checkIsLogin;
    }

    /**
     * Title and link pair read from the "aggregation" object. Its fields are package-private and
     * can only be read through the getters.
     */
    public class InnerAggregation {
        @SerializedName("title")
        String title;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        @SerializedName("link")
        String link;
    }
}
