/*
 * Holds one debater's user data and comment as Gson reads them, and sends them between screens as
 * a Parcelable. The VIP and like flags stay ints and become booleans by comparison with 1, so any
 * other value reads as false. The like flag and comment count have setters and can change after
 * parsing, while the praise count has none. writeToParcel and the Parcel constructor move all ten
 * fields in the same order.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The featured debater of an X-attitude topic and their comment.
 */
public class XAttitudeDetailDebaterInfo implements Parcelable {

    @SerializedName("uid")
    private long uid;

    @SerializedName("userName")
    private String userName;

    @SerializedName("icon")
    private String icon;

    /**
     * 1 for a VIP user.
     */
    @SerializedName("isVip")
    private int vip;

    @SerializedName("commentId")
    private long commentId;

    /**
     * The side the comment is on.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("content")
    private String content;

    @SerializedName("praiseCount")
    private int praiseCount;

    /**
     * 1 once the user has liked the comment.
     */
    @SerializedName("isLike")
    private int like;

    @SerializedName("commentCount")
    private int commentCount;

    public XAttitudeDetailDebaterInfo() {
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isVip() {
        // Only exactly 1 counts as VIP. A value of 0 or 2, or a missing key (left at 0 by the
        // no-arg constructor), all give false.
        return vip == 1;
    }

    public long getCommentId() {
        return commentId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public boolean isLike() {
        return like == 1;
    }

    /**
     * Takes the raw int that isLike compares with 1. Pass 1 to mark the comment as liked and any
     * other value to clear it. This does not change praiseCount, which has no setter.
     */
    public void setLike(int like) {
        this.like = like;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }


    protected XAttitudeDetailDebaterInfo(Parcel in) {
        uid = in.readLong();
        userName = in.readString();
        icon = in.readString();
        vip = in.readInt();
        commentId = in.readLong();
        type = in.readInt();
        content = in.readString();
        praiseCount = in.readInt();
        like = in.readInt();
        commentCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is long, two strings, int, long, int, string, then three ints, matching the
        // Parcel constructor. A mismatch shifts every later field.
        dest.writeLong(uid);
        dest.writeString(userName);
        dest.writeString(icon);
        dest.writeInt(vip);
        dest.writeLong(commentId);
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeInt(praiseCount);
        dest.writeInt(like);
        dest.writeInt(commentCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XAttitudeDetailDebaterInfo> CREATOR = new Creator<XAttitudeDetailDebaterInfo>() {
        @Override
        public XAttitudeDetailDebaterInfo createFromParcel(Parcel in) {
            return new XAttitudeDetailDebaterInfo(in);
        }

        @Override
        public XAttitudeDetailDebaterInfo[] newArray(int size) {
            return new XAttitudeDetailDebaterInfo[size];
        }
    };
}
