/*
 * Gson model of a nested filter option with id, name and attribute, plus a selected flag that
 * starts false and changes only through setSelected.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity;

import com.google.gson.annotations.SerializedName;

public class SubConditionItem {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    private boolean selected;

    @SerializedName("attribute")
    private String attribute;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getAttribute() {
        return attribute;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
