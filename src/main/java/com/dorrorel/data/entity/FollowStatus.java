/*
 * Maps each follow state to a display label; NORMAL and BEEN_FOLLOWED share the same label text,
 * so compare the constants, not the labels.
 */
package com.dorrorel.data.entity;

public enum FollowStatus {
    NORMAL("关注"), FOLLOWED("已关注"), BEEN_FOLLOWED("关注"), EACH_OTHER("相互关注");

    private String value;

    FollowStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
