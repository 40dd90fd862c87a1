/*
 * Gson model of one news entry: id, publish time, image, title, label, author id, name and
 * portrait, and an icon value. The fields are private and have only getters.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class NewsItem {
    @SerializedName("id")
    private int id;
    /**
     * Parsed from the putTime key but exposed as getPublishTime, and toString labels it
     * publishTime.
     */
    @SerializedName("putTime")
    private String putTime;
    @SerializedName("image")
    private String image;
    /**
     * This class's own title field, separate from MultiBaseData's, since NewsItem has no
     * superclass here.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("label")
    private String label;
    @SerializedName("authorId")
    private int authorId;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("mediaPortrait")
    private String mediaPortrait;
    /**
     * Raw int; this class gives its values no meaning.
     */
    @SerializedName("icon")
    private int icon;

    @Override
    public String toString() {
        return "NewsItem[" +
                "id=" + id +
                ", publishTime='" + putTime + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", label='" + label + '\'' +
                ", authorId=" + authorId +
                ", authorName='" + authorName + '\'' +
                ", mediaPortrait='" + mediaPortrait + '\'' +
                ", icon=" + icon +
                ']';
    }

    public int getId() {
        return id;
    }

    /**
     * Returns putTime unchanged as the string sent, with no date parsing.
     */
    public String getPublishTime() {
        return putTime;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getMediaPortrait() {
        return mediaPortrait;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Uses an int id, so author ids must fit in the int range when parsed.
     */
    public int getAuthorId() {
        return authorId;
    }
}
