/*
 * Plain Gson model pairing a name with an int wid; wid stays 0 when the JSON lacks that key.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class TagItem {
    @SerializedName("name")
    private String name;
    @SerializedName("wid")
    private int wid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }
}
