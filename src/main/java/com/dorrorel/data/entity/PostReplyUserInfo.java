/*
 * Holds a reply author's icon, group title, media type and VIP flag, filled only through its
 * setters.
 */
package com.dorrorel.data.entity;

public class PostReplyUserInfo {
    /**
     * Starts as an empty string, not null, until setIcon is called.
     */
    private String icon = "";
    private String groupTitle;
    private int mediaType;
    private boolean vip;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setIs_vip(boolean is_vip) {
        this.vip = is_vip;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
