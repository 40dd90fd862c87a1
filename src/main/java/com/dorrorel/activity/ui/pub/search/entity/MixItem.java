/*
 * Entry of the mixed search result list, carrying content text, counts, media fields and author
 * data parsed by Gson. It takes part in duplicate removal through RemoveDuplicateHelper, with its
 * id and inherited type serving as the key. Because isRdh always reports true, every instance is
 * eligible. Flags arrive as ints, and only hasPic is turned into a boolean here.
 */
package com.dorrorel.activity.ui.pub.search.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class MixItem extends MultiBaseData implements RemoveDuplicateHelper {
    @SerializedName("id")
    private long id;
    @SerializedName("content")
    private String content;
    @SerializedName("putTime")
    private String putTime;
    @SerializedName("comments")
    private String comments;
    @SerializedName("playbackNum")
    private String playbackNum;
    @SerializedName("playbackLength")
    private String playbackLength;
    @SerializedName("image")
    private String image;
    @SerializedName("praiseCount")
    private String praiseCount;
    /**
     * Kept as the raw int; hasPic() maps it to a boolean.
     */
    @SerializedName("hasPic")
    private int hasPic;
    @SerializedName("isDigest")
    private int isDigest;
    @SerializedName("label")
    private String label;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("isVideo")
    private int isVideo;
    @SerializedName("authorId")
    private int authorId;
    @SerializedName("authorName")
    private String authorName;
    @SerializedName("mediaPortrait")
    private String mediaPortrait;
    @SerializedName("playUrl")
    private String playUrl;
    @SerializedName("icon")
    private int icon;
    /**
     * Read through isSelfMedia() rather than a getter with a matching name.
     */
    @SerializedName("isMedia")
    private boolean isMedia;

    public String getBrowseCount() {
        return browseCount;
    }

    public String getCopywriter() {
        return copywriter;
    }

    @SerializedName("browseCount")
    private String browseCount;

    public String getAuthorName() {
        return authorName;
    }

    public boolean isSelfMedia() {
        return isMedia;
    }

    @SerializedName("copywriter")
    private String copywriter;

    /**
     * Sets only the inherited type and title; Gson fills the rest during deserialization.
     */
    public MixItem(int type, String title) {
        super(type, title);
    }

    public long getId() {
        return id;
    }


    /**
     * Returns the public title field from MultiBaseData, so it reflects whatever the constructor
     * or Gson last wrote there.
     */
    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPutTime() {
        return putTime;
    }

    public int getType() {
        // Returns the inherited public type field, which getRdhType also uses.
        return type;
    }

    public String getComments() {
        return comments;
    }

    public String getPlaybackNum() {
        return playbackNum;
    }

    public String getPlaybackLength() {
        return playbackLength;
    }

    public String getImage() {
        return image;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public boolean hasPic() {
        // Only 1 means true; for example, 0 and 2 both give false.
        return hasPic == 1;
    }

    public int getIsDigest() {
        return isDigest;
    }

    public String getLabel() {
        return label;
    }

    public String getForumName() {
        return forumName;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getMediaPortrait() {
        return mediaPortrait;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public Object getRdhId() {
        // Boxes the long id to a Long, forming the first half of the key given to the duplicate
        // helper.
        return id;
    }

    @Override
    public Object getRdhType() {
        // Boxes the inherited int type to an Integer, the second half of the key next to getRdhId.
        return type;
    }

    @Override
    public String toString() {
        return "MixItem[" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", putTime='" + putTime + '\'' +
                ", comments='" + comments + '\'' +
                ", playbackNum='" + playbackNum + '\'' +
                ", playbackLength='" + playbackLength + '\'' +
                ", image='" + image + '\'' +
                ", praiseCount='" + praiseCount + '\'' +
                ", mHasPic=" + hasPic +
                ", isDigest=" + isDigest +
                ", label='" + label + '\'' +
                ", forumName='" + forumName + '\'' +
                ", isVideo=" + isVideo +
                ", authorId=" + authorId +
                ", authorName='" + authorName + '\'' +
                ", mediaPortrait='" + mediaPortrait + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", icon=" + icon +
                ", isMedia=" + isMedia +
                ", browseCount='" + browseCount + '\'' +
                ", copywriter='" + copywriter + '\'' +
                ']';
    }

    @Override
    public boolean isRdh() {
        // Always true, so every MixItem is offered to duplicate removal.
        return true;
    }
}
