package com.dorrorel.lib.widgets.view.recyclerview.stickydecoration;

/**
 * An item of a grouped list: the name of the group it is shown under.
 */
public class SectionData {

    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
