/*
 * Response for a forum's post-list header, mapped by Gson from the JSON keys named in each
 * annotation. It carries error status, forum identity and statistics, sub-forums, moderators,
 * related forums, pinned posts, one ad and digest entries. Fields are read through getters. Only
 * the collected flag and the digest list can be changed after parsing.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.entity.Entity;

import java.util.List;

public class PostListHeaderResp extends Entity {
    /**
     * Gson leaves a field at its default when its key is absent, so any list, string or object
     * here may be null and numbers may be 0.
     */
    @SerializedName("errorCode")
    int errorCode;
    @SerializedName("errorMsg")
    String errorMsg;
    @SerializedName("forumId")
    private int forumId;
    @SerializedName("forumType")
    private int forumType;
    /**
     * Counts arrive and stay as strings; nothing in this class parses them as numbers.
     */
    @SerializedName("newCount")
    private String newCount;
    @SerializedName("isCollected")
    boolean isCollected;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("postCount")
    private String postCount;
    @SerializedName("replayCount")
    private String replayCount;
    @SerializedName("subForum")
    private List<SubForum> subForumList;
    @SerializedName("moderators")
    private List<ModeratorsItem> moderators;
    @SerializedName("relatedForumTitle")
    private String relatedForumTitle;
    @SerializedName("relatedForum")
    private List<RelatedForumItem> relatedForum;
    @SerializedName("topList")
    private List<TopPostItem> topList;
    @SerializedName("adInfo")
    private PostAds adInfo;
    @SerializedName("digestList")
    private List<DigestItem> digestList;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * Writes the same field that isCollected reads.
     */
    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public String getNewCount() {
        return newCount;
    }

    public int getForumType() {
        return forumType;
    }

    public int getForumId() {
        return forumId;
    }

    public String getForumName() {
        return forumName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getReplayCount() {
        return replayCount;
    }

    public List<SubForum> getSubForumList() {
        return subForumList;
    }

    public List<ModeratorsItem> getModerators() {
        return moderators;
    }

    public String getRelatedForumTitle() {
        return relatedForumTitle;
    }

    public List<RelatedForumItem> getRelatedForum() {
        return relatedForum;
    }

    public List<TopPostItem> getTopList() {
        return topList;
    }

    /**
     * Returns the adInfo field.
     */
    public PostAds getToAds() {
        return adInfo;
    }

    public List<DigestItem> getDigestList() {
        return digestList;
    }

    public void setDigestList(List<DigestItem> digestList) {
        this.digestList = digestList;
    }
}
