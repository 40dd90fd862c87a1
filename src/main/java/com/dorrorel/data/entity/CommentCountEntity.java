/*
 * Holds the comment count parsed by Gson from commentCount; it stays 0 when the field is absent.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;

public class CommentCountEntity extends Entity {

    @SerializedName("commentCount")
    private int commentCount;

    public CommentCountEntity() {
    }

    public int getCommentCount() {
        return commentCount;
    }
}
