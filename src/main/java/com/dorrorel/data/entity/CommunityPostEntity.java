/*
 * Feed entry for a community forum post, mapped by Gson on top of BaseFeedEntity. It carries the
 * post type, thread id, reply count text, image URL and forum name, and duplicate removal keys it
 * by tid.
 */
package com.dorrorel.data.entity;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class CommunityPostEntity extends BaseFeedEntity implements RemoveDuplicateHelper {
    @SerializedName("postType")
    private int postType;
    @SerializedName("tid")
    private int tid;
    @SerializedName("replyCount")
    private String replyCount;
    @SerializedName("imgUrl")
    private String imageUrl;
    @SerializedName("forumName")
    private String forumName;
    //0 : false ,1 : true
    @SerializedName("isBigImg")
    private int isBigImg = 0;

    /**
     * Only the value 1 counts as a big image; the field initializer leaves it 0 when the JSON has
     * no isBigImg.
     */
    public boolean isBigImg() {
        return isBigImg == 1;
    }

    public int getPostType() {
        return postType;
    }

    public int getTid() {
        return tid;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getForumName() {
        return forumName;
    }

    @Override
    public Object getRdhId() {
        // tid is boxed to an Integer to serve as the key, and getRdhType is 0 for every post.
        return tid;
    }

    @Override
    public Object getRdhType() {
        return 0;
    }

    /**
     * Every post takes part in duplicate removal; no field opts a post out the way is_resource
     * does for Comment.
     */
    @Override
    public boolean isRdh() {
        return true;
    }
}
