/*
 * Holds one top-level reply as parsed from JSON, with author, optional image, like state and its
 * nested child replies. It also has local fields isLocal and xbbId, filled through setters. As a
 * MultiItemEntity, every instance reports the same item type, 1.
 */
package com.dorrorel.activity.ui.xbb.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XBBReplyItem implements MultiItemEntity {

    /**
     * Public so other code can compare against the type getItemType returns.
     */
    public static final int XBB_REPLY_ITEM_TYPE = 1;

    @SerializedName("commentId")
    private long commentId;

    @SerializedName("content")
    private String content;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("userId")
    private long userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("icon")
    private String userAvatar;

    @SerializedName("time")
    private String time;

    /**
     * isSupport and is_vip are parsed here as JSON booleans, unlike the 0 or 1 integers used in
     * RecommendVideoItem.
     */
    @SerializedName("isSupport")
    private boolean isPraised;

    @SerializedName("praiseCount")
    private int praiseCount;

    @SerializedName("is_vip")
    private boolean isAuthorized;

    /**
     * With no starting value, a missing status key leaves 0, which isCheckOkay reads as approved;
     * XBBChildReplyItem starts at 2 instead.
     */
    @SerializedName("status")
    private int status;

    /**
     * Comes from childNum and is not derived from the size of childItems; the two are set
     * independently.
     */
    @SerializedName("childNum")
    private int childCount;

    @SerializedName("child")
    private List<XBBChildReplyItem> childItems;

    public boolean isCheckOkay() {
        return status == 0;
    }

    private boolean isLocal;
    private long xbbId;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        isAuthorized = authorized;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public List<XBBChildReplyItem> getChildItems() {
        return childItems;
    }

    public void setChildItems(List<XBBChildReplyItem> childItems) {
        this.childItems = childItems;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public long getXbbId() {
        return xbbId;
    }

    public void setXbbId(long xbbId) {
        this.xbbId = xbbId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getItemType() {
        return XBB_REPLY_ITEM_TYPE;
    }
}
