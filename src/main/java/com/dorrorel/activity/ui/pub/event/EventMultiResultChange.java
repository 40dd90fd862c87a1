/*
 * Event object carrying an int type, fixed at construction and read through getmType.
 */
package com.dorrorel.activity.ui.pub.event;

public class EventMultiResultChange {

    public EventMultiResultChange(int type) {
        this.type = type;
    }

    private int type;

    public int getmType() {
        return type;
    }
}
