/*
 * Video section of a search response parsed by Gson; SearchMultiResultHelper adds it as one
 * ITEM_TYPE_VIDEO_INFO row titled "视频" when videos is non-empty.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoInfo extends MultiBaseData {

    public VideoInfo(int type, String title) {
        super(type, title);
    }

    @SerializedName("moreVideo")
    private int moreVideo;

    @SerializedName("videos")
    private List<VideoItem> videos;

    /**
     * Returns the raw flag, unlike SelfMediaInfo.hasMore, which tests for 1.
     */
    public int getMoreVideo() {
        return moreVideo;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    @Override
    public String toString() {
        return "VideoInfo[" +
                "moreVideo=" + moreVideo +
                ", videos=" + videos +
                ']';
    }
}
