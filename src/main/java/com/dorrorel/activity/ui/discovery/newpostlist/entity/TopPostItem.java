/*
 * Pinned post row with an id and a title from JSON. TopPostAdapter shows the title and passes the
 * id to FootprintManager to choose the title color.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import com.google.gson.annotations.SerializedName;

public class TopPostItem extends PostBaseData {

    @SerializedName("postId")
    private int postId;
    @SerializedName("postTitle")
    private String postTitle;

    public TopPostItem(int postType) {
        super(postType);
    }

    public int getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }
}
