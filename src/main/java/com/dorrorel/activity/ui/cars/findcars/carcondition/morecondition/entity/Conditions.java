/*
 * Gson model of one filter group: a key, a display name and its list of options, plus a list of
 * price items that can be attached through its setter. The accessors with underscore names read
 * and write the camel-case fields.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity.PopPriceItem;

import java.util.List;

public class Conditions {

    @SerializedName("group_key")
    private String groupKey;

    @SerializedName("name")
    private String name;

    @SerializedName("group_list")
    private List<ConditionItem> groupList;

    /**
     * Has no SerializedName, so Gson matches it only by the field name popPriceItems; otherwise it
     * stays null until setPopPriceItems is called.
     */
    private List<PopPriceItem> popPriceItems;

    public String getName() {
        return name;
    }

    public String getGroup_key() {
        return groupKey;
    }

    public List<ConditionItem> getGroup_list() {
        return groupList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroup_key(String groupKey) {
        this.groupKey = groupKey;
    }

    public void setGroup_list(List<ConditionItem> groupList) {
        this.groupList = groupList;
    }

    public List<PopPriceItem> getPopPriceItems() {
        return popPriceItems;
    }

    public void setPopPriceItems(List<PopPriceItem> popPriceItems) {
        this.popPriceItems = popPriceItems;
    }
}
