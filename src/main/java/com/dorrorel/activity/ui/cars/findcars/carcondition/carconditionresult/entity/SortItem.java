package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity;

/**
 * One sort tab of a condition result list: its title, its 1-based id (the sort type sent to the server) and whether it is
 * the selected tab.
 */
public class SortItem {

    private int id;

    private String title;

    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
