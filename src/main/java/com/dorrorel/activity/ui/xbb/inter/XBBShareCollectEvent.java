/*
 * Holds an item xid together with a type, a channel, position text and a boolean state, all fixed
 * by the constructor.
 */
package com.dorrorel.activity.ui.xbb.inter;

public class XBBShareCollectEvent {
    public long getXid() {
        return xid;
    }

    public int getType() {
        return type;
    }

    public int getChannel() {
        return channel;
    }

    public int getState() {
        // The boolean is exposed as a numeric code: true gives 1 and false gives 2, so consumers
        // see only 1 or 2 and never 0.
        return state ? 1 : 2;
    }

    private long xid;
    private int type;
    private int channel;
    private boolean state;

    public String getPosition() {
        return position;
    }

    private String position;
    public XBBShareCollectEvent(long xid, int type, int channel, boolean state, String position) {
        this.xid = xid;
        this.type = type;
        this.channel = channel;
        this.state = state;
        this.position = position;
    }
}
