/*
 * Gson-mapped record for one entry of SelfMediaInfo's list; counts, times and durations stay as
 * server text, and two integer codes are exposed only through boolean checks.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class SelfMediaItem {

    @SerializedName("id")
    private int id;
    /**
     * The JSON key putTime is read into a field with a different name, so the annotation must stay
     * if the field is renamed.
     */
    @SerializedName("putTime")
    private String publishTime;
    @SerializedName("image")
    private String image;
    @SerializedName("title")
    private String title;
    @SerializedName("label")
    private String label;
    /**
     * The raw type code has no getter; callers see it only through isVideo.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("playbackLength")
    private String playbackLength;
    @SerializedName("authorId")
    private int authorId;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("mediaPortrait")
    private String mediaPortrait;
    @SerializedName("icon")
    private int icon;
    /**
     * Read from the snake_case key is_vip and exposed only through isVip.
     */
    @SerializedName("is_vip")
    private int vip;
    @SerializedName("browseCount")
    private String browseCount;
    @SerializedName("copywriter")
    private String copywriter;

    public int getId() {
        return id;
    }

    public String getPublishTime() {
        return publishTime;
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

    public int getAuthorId() {
        return authorId;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public String getPlaybackLength() {
        return playbackLength;
    }

    /**
     * Strict match on 1: a missing key (0) or any other value such as 2 yields false.
     */
    public boolean isVip() {
        return vip == 1;
    }

    /**
     * Compares against 19, the same value SearchMultiResultHelper names
     * ITEM_MIX_TYPE_SELF_MEDIA_VIDEO; any other code, including a missing key, reads as not a
     * video.
     */
    public boolean isVideo() {
        return type == 19;
    }

    @Override
    public String toString() {
        return "SelfMediaItem[" +
                "id=" + id +
                ", publishTime='" + publishTime + '\'' +
                ", image='" + image + '\'' +
                ", title='" + title + '\'' +
                ", label='" + label + '\'' +
                ", type=" + type +
                ", playbackLength='" + playbackLength + '\'' +
                ", authorId=" + authorId +
                ", authorName='" + authorName + '\'' +
                ", mediaPortrait='" + mediaPortrait + '\'' +
                ", icon=" + icon +
                ", vip=" + vip +
                ", browseCount='" + browseCount + '\'' +
                ", copywriter='" + copywriter + '\'' +
                ']';
    }
}
