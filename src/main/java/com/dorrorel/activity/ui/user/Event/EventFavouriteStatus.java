/*
 * Wraps one int status code, next to four named constants from 0 to 3 that callers can pass in.
 */
package com.dorrorel.activity.ui.user.Event;

public class EventFavouriteStatus {
    private int status;
    public static final int EVENT_CAN_DEL = 0;
    public static final int EVENT_CANT_DEL = 1;
    public static final int EVENT_SELECT_ALL = 2;
    public static final int EVENT_CANCEL_EDIT = 3;

    /**
     * No range check is made, so any int, not only the four constants, is stored and returned by
     * getStatus.
     */
    public EventFavouriteStatus(int a) {
        status = a;

    }

    public int getStatus() {
        return status;
    }

}
