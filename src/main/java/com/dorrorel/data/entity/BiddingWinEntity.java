/*
 * Holds one JSON-parsed post record with ids, a title, a type, a reply count, author details, an
 * image flag and a time, and carries it across Parcels. It joins duplicate removal through
 * RemoveDuplicateHelper, using postId as the identity and a fixed type 1. The fields are
 * package-private, so classes in the same package can read or set them without the getters.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

/**
 * 中标结果
 */

public class BiddingWinEntity implements Parcelable, RemoveDuplicateHelper {
    @SerializedName("postId")
    int postId;
    @SerializedName("postTitle")
    String postTitle;
    @SerializedName("postType")
    int postType;
    /**
     * Kept as a string rather than a number, both from JSON and in the Parcel.
     */
    @SerializedName("replyCount")
    String replyCount;
    @SerializedName("author")
    String author;
    @SerializedName("authorIcon")
    String authorIcon;
    /**
     * Held as an int rather than a boolean; this class attaches no meaning to particular values.
     */
    @SerializedName("hasImage")
    int hasImage;
    @SerializedName("time")
    String time;
    @SerializedName("uid")
    int uid;

    public int getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public int getPostType() {
        return postType;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public int getHasImage() {
        return hasImage;
    }

    public String getTime() {
        return time;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Returns postId boxed as an Integer; getRdhType then separates these items from Attitude,
     * which reports type 0.
     */
    @Override
    public Object getRdhId() {
        return postId;
    }

    @Override
    public Object getRdhType() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in declaration order; the Parcel constructor reads them in the same
     * order with the same int or string types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.postId);
        dest.writeString(this.postTitle);
        dest.writeInt(this.postType);
        dest.writeString(this.replyCount);
        dest.writeString(this.author);
        dest.writeString(this.authorIcon);
        dest.writeInt(this.hasImage);
        dest.writeString(this.time);
        dest.writeInt(this.uid);
    }

    public BiddingWinEntity() {
    }

    protected BiddingWinEntity(Parcel in) {
        this.postId = in.readInt();
        this.postTitle = in.readString();
        this.postType = in.readInt();
        this.replyCount = in.readString();
        this.author = in.readString();
        this.authorIcon = in.readString();
        this.hasImage = in.readInt();
        this.time = in.readString();
        this.uid = in.readInt();
    }

    public static final Creator<BiddingWinEntity> CREATOR = new Creator<BiddingWinEntity>() {
        @Override
        public BiddingWinEntity createFromParcel(Parcel source) {
            return new BiddingWinEntity(source);
        }

        @Override
        public BiddingWinEntity[] newArray(int size) {
            return new BiddingWinEntity[size];
        }
    };

    /**
     * Returns true for every instance, so every BiddingWinEntity takes part in duplicate handling.
     */
    @Override
    public boolean isRdh() {
        return true;
    }
}
