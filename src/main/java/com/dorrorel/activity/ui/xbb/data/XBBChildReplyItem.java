/*
 * Holds one child reply, with its author and the user it answers, as parsed from JSON. It also has
 * local fields isLocal, xbbId and parentId, which carry no SerializedName and are filled through
 * setters. Moderation state comes from status, where only 0 counts as approved.
 */
package com.dorrorel.activity.ui.xbb.data;

import com.google.gson.annotations.SerializedName;

public class XBBChildReplyItem {

    @SerializedName("id")
    private long commentId;

    @SerializedName("content")
    private String content;

    @SerializedName("userId")
    private long userId;

    @SerializedName("userName")
    private String userName;

    /**
     * parentUserId and parentUserName come from JSON, while parentId is set locally and holds a
     * separate value.
     */
    @SerializedName("parentUserId")
    private long parentUserId;

    @SerializedName("parentUserName")
    private String parentUserName;

    /**
     * Starts at 2, so a reply built in code or parsed without a status key reads as not approved
     * until setStatus(0).
     */
    @SerializedName("status")
    private int status = 2;//0是审核通过

    public boolean isCheckOkay() {
        return status == 0;
    }

    private boolean isLocal;
    private long xbbId;
    private long parentId;

    public long getId() {
        return commentId;
    }

    public void setId(long commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(long parentUserId) {
        this.parentUserId = parentUserId;
    }

    public String getParentUserName() {
        return parentUserName;
    }

    public void setParentUserName(String parentUserName) {
        this.parentUserName = parentUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public long getXBBId() {
        return xbbId;
    }

    public void setXBBId(long xbbId) {
        this.xbbId = xbbId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }
}
