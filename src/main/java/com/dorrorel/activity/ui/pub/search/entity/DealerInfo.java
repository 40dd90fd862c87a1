/*
 * Dealer section of a search result. It extends MultiBaseData for the section type and title, and
 * adds a list name and the DealerItem list parsed from JSON.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DealerInfo extends MultiBaseData {
    @SerializedName("dealersListName")
    private String dealersListName;
    @SerializedName("dealers")
    private List<DealerItem> dealers;

    /**
     * Sets only the inherited type and title, so dealersListName and dealers stay null until Gson
     * fills them.
     */
    public DealerInfo(int type, String title) {
        super(type, title);
    }

    public String getDealersListName() {
        return dealersListName;
    }

    public List<DealerItem> getDealers() {
        return dealers;
    }

    @Override
    public String toString() {
        return "DealerInfo{" +
                "dealersListName='" + dealersListName + '\'' +
                ", dealers=" + dealers +
                '}';
    }
}
