/*
 * Models one expandable group in a list. The library base class keeps the title and the child
 * items, and this subclass adds an id, a count, a text and a selected flag, all fixed in the
 * constructor.
 */
package com.dorrorel.comp.cars.data;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class CarWholeSlideEntity extends ExpandableGroup<CarWholeSlideSubEntity> {

    private int id;
    private int count;
    private String text;
    private boolean selected;

    public CarWholeSlideEntity(int id, String title, List<CarWholeSlideSubEntity> items, int count, String text, boolean selected) {
        super(title, items);
        this.id = id;
        this.count = count;
        this.text = text;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the group title that was passed to the base constructor.
     */
    public String getPtName() {
        return getTitle();
    }

    public boolean isSelected() {
        return selected;
    }

}
