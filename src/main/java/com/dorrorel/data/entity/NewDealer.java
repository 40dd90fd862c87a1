/*
 * Public-field record of one dealer bound from JSON, where most yes/no values arrive as ints and
 * isRecommend arrives as a boolean.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class NewDealer {
    @SerializedName("dealerId")
    public long   dealerId;
    @SerializedName("dealerName")
    public String shortName;
    @SerializedName("dealerFullName")
    public String fullName;
    @SerializedName("telephone")
    public String telephone;
    @SerializedName("dealerPrice")
    public String price;
    @SerializedName("dealerType")
    public int dealerType;
    @SerializedName("isSales")
    public int salesFlag;
    @SerializedName("isVip")
    public int vipFlag;//是否会员
    public boolean isCheck = false;
    /**
     * Private, so callers read it only through isHidden().
     */
    @SerializedName("isHidden")
    private int hiddenFlag;//是否隐藏经销商
    @SerializedName("isRecommend")
    public boolean isRecommend;//是否推荐经销商
    @SerializedName("isCurrentCity")
    public int isCurrentCity;
    @SerializedName("ext")
    public int ext;
    @SerializedName("dealerAddress")
    public String address;

    /**
     * Only the value 1 counts as hidden; 0, any other number, or a missing key that leaves the
     * default 0 all read as not hidden.
     */
    public boolean isHidden(){
        return hiddenFlag == 1;
    }
}
