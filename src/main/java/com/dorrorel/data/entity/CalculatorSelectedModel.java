/*
 * Plain holder for one selectable option: a display string, an integer value, its position and a
 * selected flag. No field carries a Gson annotation, and all fields start as null, 0 or false
 * until a setter runs.
 */
package com.dorrorel.data.entity;

public class CalculatorSelectedModel {
    private String value;
    private int intValue;
    private int position;
    private boolean selected;

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
