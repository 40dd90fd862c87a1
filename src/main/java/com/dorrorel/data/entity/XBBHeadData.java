package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A label of the community's head row; which one is selected is kept here.
 */
public class XBBHeadData {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    private transient boolean select;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
