/*
 * Gson maps one response page into this entity: the total car count, a more-pages flag kept as an
 * int, and the car list, which getMotoList returns and which stays null when the JSON has no
 * carList key.
 */
package com.dorrorel.activity.ui.motorcycle.condition.selectresult.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.Entity;

import java.util.List;

public class MoreSelectResult extends Entity {

    @SerializedName("carsNum")
    private int carsNum;
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("carList")
    private List<MotoItem> carList;

    public int getCarsNum() {
        return carsNum;
    }

    public int getHasMore() {
        return hasMore;
    }

    public List<MotoItem> getMotoList() {
        return carList;
    }

}
