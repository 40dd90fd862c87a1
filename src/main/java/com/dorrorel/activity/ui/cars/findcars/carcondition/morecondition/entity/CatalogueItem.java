/*
 * Holds a catalogue entry's title and whether it is selected.
 */
package com.dorrorel.activity.ui.cars.findcars.carcondition.morecondition.entity;

public class CatalogueItem {

    public CatalogueItem() {
    }

    public String title;
    public boolean isSelected;

}
