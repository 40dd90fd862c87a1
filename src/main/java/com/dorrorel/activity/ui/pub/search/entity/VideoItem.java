/*
 * Gson-mapped record for one video in VideoInfo's list, with play address, author data and text
 * counters; the only derived value is isSelfMedia, read from the icon code.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class VideoItem {

    @SerializedName("id")
    private int id;
    /**
     * The play count is kept as server text and not parsed, as are browseCount and playbackLength.
     */
    @SerializedName("playbackNum")
    private String playbackNum;
    /**
     * Named putTime here, while SelfMediaItem maps the same key to publishTime.
     */
    @SerializedName("putTime")
    private String putTime;
    @SerializedName("image")
    private String image;
    @SerializedName("title")
    private String title;
    @SerializedName("playUrl")
    private String playUrl;
    @SerializedName("playbackLength")
    private String playbackLength;
    @SerializedName("authorId")
    private int authorId;
    /**
     * An integer marker, returned raw by getIcon and read as a flag by isSelfMedia.
     */
    @SerializedName("icon")
    private int icon;
    @SerializedName("mediaPortrait")
    private String mediaPortrait;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("browseCount")
    private String browseCount;
    @SerializedName("copywriter")
    private String copywriter;

    public String getBrowseCount() {
        return browseCount;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public int getId() {
        return id;
    }

    public String getPlaybackNum() {
        return playbackNum;
    }

    public String getPutTime() {
        return putTime;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPlaybackLength() {
        return playbackLength;
    }

    public int getAuthorId() {
        return authorId;
    }

    public int getIcon() {
        return icon;
    }

    public String getMediaPortrait() {
        return mediaPortrait;
    }

    public String getAuthorName() {
        return authorName;
    }

    @Override
    public String toString() {
        return "VideoItem[" +
                "id=" + id +
                ", playbackNum='" + playbackNum + '\'' +
                ", putTime='" + putTime + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", playbackLength='" + playbackLength + '\'' +
                ", authorId=" + authorId +
                ", icon=" + icon +
                ", mediaPortrait='" + mediaPortrait + '\'' +
                ", authorName='" + authorName + '\'' +
                ", browseCount='" + browseCount + '\'' +
                ", copywriter='" + copywriter + '\'' +
                ']';
    }

    /**
     * Any non-zero icon counts, so 1 and 2 both give true, while a missing key leaves 0 and gives
     * false; this differs from SelfMediaItem.isVip, which needs exactly 1.
     */
    public boolean isSelfMedia() {
        return icon != 0;
    }
}
