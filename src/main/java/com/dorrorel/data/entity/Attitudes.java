/*
 * Holds a list of Attitude items parsed from JSON together with a hasMore flag, and exposes both
 * to duplicate-removal code through RemoveDuplicateItemsHelper.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

/**
 * 态度立场列表
 */

public class Attitudes extends Entity implements RemoveDuplicateItemsHelper<Attitude> {

    /**
     * Set only through setFinal and never filled from JSON, so it starts false and can differ from
     * isOriginalFinal.
     */
    private boolean finalFlag;

    @SerializedName("list")
    private List<Attitude> list;
    @SerializedName("hasMore")
    private int hasMore;

    public List<Attitude> getLists() {
        return list;
    }

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        // True for any hasMore other than 1. A value of 1 gives false, while 0, or a missing key
        // that leaves the default 0, gives true.
        return hasMore != 1;
    }

    @Override
    public void setFinal(boolean isFinal) {
        finalFlag = isFinal;
    }

    @Override
    public List<Attitude> getItems() {
        return list;
    }

}
