/*
 * Top-level Gson response holding the filter groups read from the condition_list key; the list is
 * null when that key is absent.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoreConditionResp {

    @SerializedName("condition_list")
    private List<Conditions> conditionList;

    public List<Conditions> getCondition_list() {
        return conditionList;
    }
}
