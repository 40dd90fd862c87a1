/*
 * Read-only Gson model of one car entry. The hot, mid, mname, price and saleStatus fields are
 * filled from JSON keys of the same names. Price stays a String, so any formatting the server
 * applies is kept.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class CarItem {
    @SerializedName("hot")
    private int hot;

    public int getHot() {
        return hot;
    }

    public long getMid() {
        return mid;
    }

    public String getMname() {
        return mname;
    }

    @SerializedName("mid")
    private long mid;
    @SerializedName("mname")
    private String mname;
    @SerializedName("price")
    private String price;

    public String getPrice() {
        return price;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    @SerializedName("saleStatus")
    private int saleStatus;



}
