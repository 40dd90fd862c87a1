/*
 * Gson model for one category entry, pairing a numeric ptyId with a name; a missing ptyId reads as
 * 0.
 */
package com.dorrorel.activity.ui.discovery;

import com.google.gson.annotations.SerializedName;

public class ParagraphExtendInfoItem{

    @SerializedName("ptyId")
    private int ptyId;

    @SerializedName("name")
    private String name;

    public int getPtyId() {
        return ptyId;
    }

    public void setPtyId(int ptyId) {
        this.ptyId = ptyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
