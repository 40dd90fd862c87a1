/*
 * Event object carrying an integer pbid and its pbname, set once by the constructor and read only
 * through getters.
 */
package com.dorrorel.activity.ui.usecar.event;

public class EventUseCarAllIdNotify {

    private int pbid;
    private String pbname;

    public EventUseCarAllIdNotify(int pbid, String pbname) {
        this.pbid = pbid;
        this.pbname = pbname;
    }

    public int getPbid() {
        return pbid;
    }

    public String getPbname() {
        return pbname;
    }

}
