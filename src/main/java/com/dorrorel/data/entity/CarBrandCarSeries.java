/*
 * Describes one car series entry parsed from JSON, including a nested list of child series. Every
 * parsed field is read-only here, and the expand flag is the only value with a setter.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarBrandCarSeries {
    @SerializedName("hot")
    private int hot;
    @SerializedName("pserid")
    private int pserid;
    @SerializedName("saleStatus")
    private int saleStatus;
    @SerializedName("level")
    private String level;
    @SerializedName("pURL")
    private String pURL;
    @SerializedName("price")
    private String price;
    @SerializedName("psname")
    private String psname;
    @SerializedName("mdisl")
    private String mdisl;
    @SerializedName("childSeriesList")
    private List<ChildSeriesList> childSeriesList;
    @Expose
    private boolean expand;

    public int getHot() {
        return hot;
    }

    public int getPserid() {
        return pserid;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public String getLevel() {
        return level;
    }

    public String getpURL() {
        return pURL;
    }

    public String getPrice() {
        return price;
    }

    public String getPsname() {
        return psname;
    }

    public String getMdisl() {
        return mdisl;
    }

    public List<ChildSeriesList> getChildSeriesList() {
        return childSeriesList;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
