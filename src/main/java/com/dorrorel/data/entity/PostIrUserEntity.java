/*
 * Describes a user row with id, name, avatar, vip flag, recommendation text, post count and follow
 * status. It is filled by Gson and can be passed as a Parcelable. The loading flag exists only in
 * memory: it is not written to the parcel, so a rebuilt copy starts with false.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class PostIrUserEntity implements Parcelable {
    @SerializedName("uid")
    private long uid;
    @SerializedName("username")
    private String userName;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("is_vip")
    private int vip;
    @SerializedName("recommend")
    private String recommend;
    @SerializedName("postCount")
    private String postCount;
    @SerializedName("isFollowed")
    private int followStatus; //关注状态
    private boolean loading = false;

    /**
     * A stored -1 is reported as 0; every other value passes through unchanged, so 1 stays 1.
     * setFollowStatus stores the raw value, which means storing -1 still reads back as 0.
     */
    public int getFollowStatus() {
        if (followStatus == -1) {
            return 0;
        } else {
            return followStatus;
        }
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getPostCount() {
        return postCount;
    }

    /**
     * True only when the stored vip value is 1.
     */
    public boolean isVip() {
        return vip == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes uid, name, avatar, vip, recommend, postCount and followStatus in that order, and
        // the Parcel constructor reads the same order. The loading flag is left out.
        dest.writeLong(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeInt(this.vip);
        dest.writeString(this.recommend);
        dest.writeString(this.postCount);
        dest.writeInt(this.followStatus);
    }

    /**
     * followStatus is restored raw, so a -1 stays -1 inside the object and getFollowStatus still
     * maps it to 0.
     */
    protected PostIrUserEntity(Parcel in) {
        this.uid = in.readLong();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.vip = in.readInt();
        this.recommend = in.readString();
        this.postCount = in.readString();
        this.followStatus = in.readInt();
    }

    public static final Parcelable.Creator<PostIrUserEntity> CREATOR = new Parcelable.Creator<PostIrUserEntity>() {
        @Override
        public PostIrUserEntity createFromParcel(Parcel source) {
            return new PostIrUserEntity(source);
        }

        @Override
        public PostIrUserEntity[] newArray(int size) {
            return new PostIrUserEntity[size];
        }
    };
}
