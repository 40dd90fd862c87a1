/*
 * Gson model of a page of model ids. It holds moreMid, total, a raw ids list and the CarItem list
 * under mids.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MidsList {
    public int getMoreMid() {
        return moreMid;
    }

    public int getTotal() {
        return total;
    }

    public List getIds() {
        return ids;
    }

    public List<CarItem> getMids() {
        return mids;
    }

    @SerializedName("moreMid")
    private int moreMid;
    @SerializedName("total")
    private int total;
    /**
     * Raw List with no type argument, so Gson fills it with its default types; for example, JSON
     * numbers become Double.
     */
    @SerializedName("ids")
    private List ids;
    @SerializedName("mids")
    private List<CarItem> mids;



}
