/*
 * Holds the data a picture share needs, set field by field in code: texts, author details, image
 * URLs, score, video flag, link and a QR code bitmap. String fields start as empty strings and the
 * image list starts as an empty ArrayList, so reads before any setter return non-null values.
 * Setters still store whatever they are given, including null. setPrice is the only setter that
 * alters its input.
 */
package com.dorrorel.data.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PicShareInfo {
    private String name = "";
    private String coverPic = "";
    private String info = "";
    private String price = "";
    private String describe = "";
    private String title = "";
    private String portraitPath = "";
    private String userName = "";
    private String postTime = "";
    private String postForum = "";
    private int authLevel;
    private int vip;
    private List<String> imageList = new ArrayList<>();
    private Score score;
    private boolean video;
    private String shareLink = "";
    /**
     * The bitmap is held by reference; nothing in this class creates or recycles it.
     */
    private Bitmap qrdCodeBitmap = null;

    public String getPortraitPath() {
        return portraitPath;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    /**
     * Only a stored vip of exactly 1 counts; setVip takes the raw int.
     */
    public boolean isVip() {
        return vip == 1;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        // Null or empty input skips the check and is stored as given. Otherwise, a value ending in
        // 万 has every 万 removed, not just the trailing one: "12.5万" becomes "12.5", and "1万2万"
        // becomes "12".
        if (!TextUtils.isEmpty(price) && price.endsWith("万")) {
            this.price = price.replace("万", "");
            return;
        }
        this.price = price;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes this object.
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes the caller makes to it show
     * here.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getPostForum() {
        return postForum;
    }

    public void setPostForum(String postForum) {
        this.postForum = postForum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Score getScore() {
        return score;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public Bitmap getQrdCodeBitmap() {
        return qrdCodeBitmap;
    }

    public void setQrdCodeBitmap(Bitmap qrdCodeBitmap) {
        this.qrdCodeBitmap = qrdCodeBitmap;
    }

}
