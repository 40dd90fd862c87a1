/*
 * Gson model of one forum hit: an id, a name, post and thread counts as strings, an image and a
 * collection flag. isCollection is the only field with a setter, so it can be updated in place
 * after parsing while the others stay as sent.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class ForumItem {
    @SerializedName("fid")
    private int fid;

    public int getFid() {
        return fid;
    }

    public String getForumName() {
        return forumName;
    }

    /**
     * Counts are returned as the strings sent in JSON, and no number parsing happens here.
     */
    public String getPosts() {
        return posts;
    }

    public String getThreads() {
        return threads;
    }

    @SerializedName("forumName")
    private String forumName;
    @SerializedName("posts")
    private String posts;
    @SerializedName("threads")
    private String threads;

    @Override
    public String toString() {
        return "ForumItem{" +
                "fid=" + fid +
                ", forumName='" + forumName + '\'' +
                ", posts='" + posts + '\'' +
                ", threads='" + threads + '\'' +
                ", image='" + image + '\'' +
                ", isCollection=" + isCollection +
                '}';
    }

    public String getImage() {
        return image;
    }

    @SerializedName("image")
    private String image;
    @SerializedName("isCollection")
    private boolean isCollection;

    public boolean getIsCollection() {
        return isCollection;
    }

    /**
     * Changes only this object's field; nothing in this class sends the new value anywhere.
     */
    public void setIsCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

}
