/*
 * Gson model of one filter option with id, name, attribute and optional nested sub-options, plus a
 * selection flag kept in the object.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConditionItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Has no SerializedName, unlike the other fields; it is false until setSelected is called.
     */
    private boolean selected;

    @SerializedName("attribute")
    private String attribute;

    /**
     * Stays null when the JSON has no subConditions key.
     */
    @SerializedName("subConditions")
    private List<SubConditionItem> subConditions;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getAttribute() {
        return attribute;
    }

    public List<SubConditionItem> getSubConditions() {
        return subConditions;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
