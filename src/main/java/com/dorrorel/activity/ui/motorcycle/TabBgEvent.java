/*
 * Event object carrying a single flag, isChange, set at construction.
 */
package com.dorrorel.activity.ui.motorcycle;

public class TabBgEvent {
    public boolean isChange = false;
    public TabBgEvent(boolean isChange) {
        this.isChange = isChange;
    }

}
