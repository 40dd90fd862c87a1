/*
 * Gson model for a topic's home entry: id, title, text, image and share info, plus an error code
 * and message that arrive in the same JSON object. Every field has a getter and a setter, so
 * callers can also build or patch an item by hand.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class TopicHomeItem extends Entity {

    @SerializedName("thid")
    int thId;
    @SerializedName("title")
    String title;
    /**
     * The JSON key is message, but the field and its accessors are named content.
     */
    @SerializedName("message")
    String content;
    @SerializedName("image")
    String image;
    @SerializedName("shareInfo")
    ShareInfo shareInfo;
    /**
     * Read from keys errorCode and errorMsg in this object itself; errorCode is 0 when the key is
     * absent.
     */
    @SerializedName("errorCode")
    int errorCode;
    @SerializedName("errorMsg")
    String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getThId() {
        return thId;
    }

    public void setThId(int thId) {
        this.thId = thId;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
