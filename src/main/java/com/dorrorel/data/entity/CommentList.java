/*
 * Holds one page of comments parsed by Gson: a list of top comments, a list of new comments and a
 * hasMore flag. Only the new comments are offered to duplicate removal through getItems; top
 * comments are reached through getHot.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class CommentList extends Entity implements RemoveDuplicateItemsHelper<Comment> {
    @SerializedName("topComment")
    private List<Comment> topComment;
    @SerializedName("newComment")
    private List<Comment> newComment;
    @SerializedName("hasMore")
    private boolean hasMore;

    public CommentList() {
    }

    public CommentList(List<Comment> topComment, List<Comment> newComment, boolean hasMore) {
        this.topComment = topComment;
        this.newComment = newComment;
        this.hasMore = hasMore;
    }

    /**
     * Final means no more pages, so hasMore false gives isFinal true.
     */
    @Override
    public boolean isFinal() {
        return !hasMore;
    }

    @Override
    public boolean isOriginalFinal() {
        return !hasMore;
    }

    /**
     * Stored inverted, so setFinal(true) sets hasMore to false.
     */
    @Override
    public void setFinal(boolean isFinal) {
        this.hasMore = !isFinal;
    }

    public List<Comment> getHot() {
        return topComment;
    }

    @Override
    public List<Comment> getItems() {
        return newComment;
    }
}
