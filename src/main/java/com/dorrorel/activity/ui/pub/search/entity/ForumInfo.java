/*
 * Forum section of a search result. Next to the inherited type and title, it holds the matching
 * forums, the matching posts and a morePost value, all parsed by Gson.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumInfo extends MultiBaseData {
    @SerializedName("forums")
    private List<ForumItem> forums;
    @SerializedName("posts")
    private List<PostItem> posts;

    public List<ForumItem> getForums() {
        return forums;
    }

    public List<PostItem> getPosts() {
        return posts;
    }

    public int getMorePost() {
        return morePost;
    }

    @SerializedName("morePost")
    private int morePost;

    /**
     * Only type and title are set here, so forums and posts may be null when a response omits
     * those keys.
     */
    public ForumInfo(int type, String title) {
        super(type, title);
    }

    @Override
    public String toString() {
        return "ForumInfo{" +
                "forums=" + forums +
                ", posts=" + posts +
                ", morePost=" + morePost +
                '}';
    }
}
