/*
 * Represents a forum post in a feed, filled by Gson and passable as a Parcelable. It extends
 * BaseFeedEntity. writeToParcel writes the parent's fields first and then its own, and the Parcel
 * constructor reads them in the same order, so a new field must go into both at matching
 * positions. Through RemoveDuplicateHelper it identifies itself by postId with a fixed type, so
 * posts with the same id can be dropped as duplicates. The int flags hasImage and is_vip become
 * booleans by comparing with 1.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class Post extends BaseFeedEntity implements Parcelable, RemoveDuplicateHelper {
    /**
     * These are values to compare against postType. isNormalPost checks for 1, and isOtherPost
     * treats anything above TYPE_BEST (6) as other.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_POST = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_VOTE = 4;
    public static final int TYPE_QA = 5;
    public static final int TYPE_AD = 5;
    public static final int TYPE_BEST = 6;
    public static final int TYPE_ESSENCE = 2;
    @SerializedName("postId")
    int postId;
    @SerializedName("postTitle")
    String postTitle;
    @SerializedName("postType")
    int postType;
    @SerializedName("replyCount")
    String replyCount;
    @SerializedName("last")
    boolean last = false;
    @SerializedName("content")
    String content;
    @SerializedName("page")
    int page;
    @SerializedName("hasImage")
    int hasImage;
    @SerializedName("imgUrl")
    String imageUrl;
    @SerializedName("postLink")
    String postLink;
    @SerializedName("time")
    String time;
    @SerializedName("authorIcon")
    String authorIcon;
    @SerializedName("author")
    String author;
    @SerializedName("is_vip")
    int vip;
    @SerializedName("forumName")
    String forumName;
    @SerializedName("recommendTag")
    String recommendTag;
    /**
     * Changed only through setBiddingWin here, and carried through the parcel as a byte of 1 or 0.
     */
    private boolean biddingWin = false;
    @SerializedName("adType")
    int adType;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public String getForumName() {
        return forumName;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * True only when hasImage is 1; setHasImage stores the raw int.
     */
    public boolean hasImage() {
        return hasImage == 1;
    }

    public int getPostId() {
        return postId;
    }

    public String getPostLink() {
        return postLink;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public boolean isNormalPost() {
        return postType == TYPE_NORMAL;
    }

    /**
     * For example, postType 7 gives true, while 6 or lower gives false.
     */
    public boolean isOtherPost() {
        return postType > TYPE_BEST;
    }

    public int getPostType() {
        return postType;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPage() {
        return page;
    }

    public boolean isVip() {
        return vip == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isBiddingWin() {
        return biddingWin;
    }

    public void setBiddingWin(boolean biddingWin) {
        this.biddingWin = biddingWin;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public void setHasImage(int hasImage) {
        this.hasImage = hasImage;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setImageUrl(String imgUrl) {
        imageUrl = imgUrl;
    }

    public String getPostImageUrl() {
        return imageUrl;
    }

    @Override
    public Object getRdhId() {
        return postId;
    }

    @Override
    public Object getRdhType() {
        // Every Post reports the same type 1, so postId alone tells two posts apart for duplicate
        // removal.
        return TYPE_NORMAL;
    }

    @Override
    public boolean isRdh() {
        return true;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first. Post(Parcel) calls super(in) before reading its own
        // fields, which keeps the stream aligned.
        super.writeToParcel(dest, flags);
        // Booleans are written as one byte each and read back with != 0.
        dest.writeByte(this.biddingWin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.postId);
        dest.writeString(this.postTitle);
        dest.writeString(this.postLink);
        dest.writeInt(this.postType);
        dest.writeString(this.replyCount);
        dest.writeString(this.author);
        dest.writeString(this.authorIcon);
        dest.writeInt(this.hasImage);
        dest.writeString(this.time);
        dest.writeString(this.forumName);
        dest.writeByte(this.last ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeInt(this.page);
        dest.writeInt(this.vip);
        dest.writeString(this.imageUrl);
        dest.writeString(this.recommendTag);
        dest.writeInt(this.adType);
    }

    public Post() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: the biddingWin byte first, then postId,
     * title and link, and so on down to adType.
     */
    protected Post(Parcel in) {
        super(in);
        this.biddingWin = in.readByte() != 0;
        this.postId = in.readInt();
        this.postTitle = in.readString();
        this.postLink = in.readString();
        this.postType = in.readInt();
        this.replyCount = in.readString();
        this.author = in.readString();
        this.authorIcon = in.readString();
        this.hasImage = in.readInt();
        this.time = in.readString();
        this.forumName = in.readString();
        this.last = in.readByte() != 0;
        this.content = in.readString();
        this.page = in.readInt();
        this.vip = in.readInt();
        this.imageUrl = in.readString();
        this.recommendTag = in.readString();
        this.adType = in.readInt();
    }

    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}
