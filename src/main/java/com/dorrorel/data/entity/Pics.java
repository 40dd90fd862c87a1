/*
 * A page with a total count and a raw List filled by Gson; elements carry no declared type, so
 * callers convert them.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pics {
    @SerializedName("total")
    private int total;
    @SerializedName("list")
    private List list;

    public int getTotal() {
        return total;
    }

    public List getList() {
        return list;
    }
}
