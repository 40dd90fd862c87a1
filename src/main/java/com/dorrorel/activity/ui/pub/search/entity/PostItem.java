/*
 * Gson model of one forum post hit: digest flag, forum name, time, replies, id, title, picture
 * flag, browse count and copywriter. The fields are private and have only getters.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;

public class PostItem {
    @SerializedName("digestFlag")
    private int digestFlag;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("putTime")
    private String putTime;
    /**
     * Replies and browse count stay strings as sent, so callers do any number parsing.
     */
    @SerializedName("replies")
    private String replies;
    /**
     * The JSON key is id, but both the field and its getter use the name tid.
     */
    @SerializedName("id")
    private int tid;
    @SerializedName("title")
    private String title;
    /**
     * Left as a raw int; unlike MixItem, getHasPic does not convert it to a boolean.
     */
    @SerializedName("hasPic")
    private int hasPic;
    @SerializedName("browseCount")
    private String browseCount;
    @SerializedName("copywriter")
    private String copywriter;

    @Override
    public String toString() {
        return "PostItem{" +
                "digestFlag=" + digestFlag +
                ", forumName='" + forumName + '\'' +
                ", putTime='" + putTime + '\'' +
                ", replies='" + replies + '\'' +
                ", tid=" + tid +
                ", title='" + title + '\'' +
                ", hasPic=" + hasPic +
                ", browseCount='" + browseCount + '\'' +
                ", copywriter='" + copywriter + '\'' +
                '}';
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public int getDigestFlag() {
        return digestFlag;
    }

    public String getForumName() {
        return forumName;
    }

    /**
     * Returns putTime under the name getLastPost; this class has no other time field.
     */
    public String getLastPost() {
        return putTime;
    }

    public String getReplies() {
        return replies;
    }

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public int getHasPic() {
        return hasPic;
    }
}
