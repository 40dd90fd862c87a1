/*
 * Gson-mapped pair of strings, a type and an mLink value, read from JSON keys of the same names,
 * each with a plain getter and setter.
 */
package com.dorrorel.comp.db.net;

import com.google.gson.annotations.SerializedName;

public class DemotionBean {
    @SerializedName("type")
    private String type;
    @SerializedName("mLink")
    private String mLink;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMLink() {
        return mLink;
    }

    public void setMLink(String mLink) {
        this.mLink = mLink;
    }
}
