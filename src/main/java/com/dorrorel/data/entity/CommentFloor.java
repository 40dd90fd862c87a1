/*
 * Plain Gson-mapped model of one reply floor inside a comment: its content, the replying user's
 * name and a floor label. It has setters so floors can also be built in code, and Comment keeps
 * these in its floors list.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CommentFloor {
    @SerializedName("content")
    private String content;
    @SerializedName("userName")
    private String userName;
    @SerializedName("floorName")
    private String floorName;

    public CommentFloor() {
    }

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }
}
