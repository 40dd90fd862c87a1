/*
 * Extends CarBrandCarSeries with one extra int, pPserid, read from the JSON key of the same name.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class ChildSeriesList extends CarBrandCarSeries {

    @SerializedName("pPserid")
    private int pPserid;

    public int getpPserid() {
        return pPserid;
    }

    public void setpPserid(int pPserid) {
        this.pPserid = pPserid;
    }
}
