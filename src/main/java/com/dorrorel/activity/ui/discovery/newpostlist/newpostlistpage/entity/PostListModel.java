/*
 * Holds one post-list response, filled by Gson through the SerializedName keys and passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, starting with the Response base class. Through RemoveDuplicateItemsHelper it
 * exposes postList as its items, with a settable final flag kept apart from the server's hasMore
 * flag. hasNoPermission checks the Response error code against four fixed codes.
 */
package com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.activity.ui.discovery.newpostlist.entity.DigestItem;
import com.dorrorel.data.entity.BiddingWinEntity;
import com.dorrorel.data.entity.PostAds;
import com.dorrorel.data.entity.PostIrUserEntity;
import com.dorrorel.data.entity.Response;
import com.dorrorel.data.entity.SubForum;
import com.dorrorel.data.model.PostEntity;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

/**
 * 帖子数据模型类
 */
public class PostListModel extends Response
        implements RemoveDuplicateItemsHelper<PostEntity> {
    /**
     * 收藏状态
     */
    @SerializedName("isCollected")
    private int collected;
    /**
     * 板块名字
     */
    @SerializedName("forumName")
    private String forumName;
    /**
     * 帖子数据状态
     */
    @SerializedName("hasMore")
    int hasMoreFlag;

    /**
     * Kept as the raw JSON string; it is not parsed to a number here.
     */
    @SerializedName("newCount")
    private String newCount;
    /**
     * 帖子数据列表
     */
    @SerializedName("list")
    private List<PostEntity> postList;

    /**
     * Posts from the "topList" key, parceled next to postList.
     */
    @SerializedName("topList")
    private List<PostEntity> topList;
    /**
     * 顶部广告栏
     */
    @SerializedName("adInfo")
    private PostEntity topAds;

    /**
     * Users from the "iruser" key.
     */
    @SerializedName("iruser")
    private List<PostIrUserEntity> irUserList;

    /**
     * Entries from the "biddingWin" key.
     */
    @SerializedName("biddingWin")
    private List<BiddingWinEntity> biddingWinList;

    /**
     * 触发了权限认证1
     */
    private static int noPermissionCode1 = 2011;
    /**
     * 触发了权限认证2
     */
    private static int noPermissionCode2 = 2012;
    /**
     * 触发了权限认证3
     */
    private static int noPermissionCode3 = 2013;
    /**
     * 触发了权限认证4
     */
    private static int noPermissionCode4 = 2014;

    /**
     * 是否有更多数据
     */
    public boolean hasMore() {
        // Only 1 means more pages; 0, a missing key (int default 0) or any other value reads as no
        // more.
        return hasMoreFlag == 1;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor below.
     */
    public static final Parcelable.Creator<PostListModel> CREATOR = new Parcelable.Creator<PostListModel>() {
        @Override
        public PostListModel createFromParcel(Parcel in) {
            return new PostListModel(in);
        }

        @Override
        public PostListModel[] newArray(int size) {
            return new PostListModel[size];
        }
    };

    /**
     * Getter
     */
    public boolean isCollected() {
        // Only 1 counts as collected; any other value, including an absent key, is false.
        return collected == 1;
    }

    /**
     * 获取板块名
     */
    public String getForumName() {
        return forumName;
    }

    /**
     * 获取帖子数据
     */
    public List<PostEntity> getPostList() {
        return postList;
    }

    /**
     * 设置帖子数据
     */
    public void setPostList(List<PostEntity> postList) {
        this.postList = postList;
    }

    public PostEntity getTopAds() {
        return topAds;
    }

    public List<PostIrUserEntity> getIrUserList() {return irUserList;}

    public List<BiddingWinEntity> getBiddingWinList() {return biddingWinList;}


    public List<PostEntity> getTopList() {
        return topList;
    }

    /**
     * Local final state set by setFinal and parceled; it is not read from JSON, unlike
     * hasMoreFlag.
     */
    private boolean finalFlag;

    @Override
    public boolean isFinal() {
        return finalFlag;
    }

    @Override
    public boolean isOriginalFinal() {
        // Derived from the server flag: hasMoreFlag 0 gives true, 1 gives false.
        return !hasMore();
    }

    @Override
    public void setFinal(boolean aFinal) {
        finalFlag = aFinal;
    }

    @Override
    public List<PostEntity> getItems() {
        // Returns the same list reference as getPostList, so changes through either affect both.
        return postList;
    }

    public String getNewCount() {
        return newCount;
    }

    /**
     * 板块类型
     */
    @SerializedName("forumType")
    private int forumType;

    public int getForumType() {
        return forumType;
    }

    public List<DigestItem> getDigestList() {
        return digestList;
    }

    public void setDigestList(List<DigestItem> digestList) {
        this.digestList = digestList;
    }

    /**
     * 各精华列表数据
     */
    @SerializedName("digesTypeList")
    private List<DigestItem> digestList;

    @SerializedName("subForum")
    private List<SubForum> subForumList;

    public List<SubForum> getSubForumList() {
        return subForumList;
    }

    public void setSubForumList(List<SubForum> subForumList) {
        this.subForumList = subForumList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, matching super(in) being the first read in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(collected);
        dest.writeString(forumName);
        dest.writeInt(hasMoreFlag);
        dest.writeString(newCount);
        dest.writeTypedList(this.postList);
        dest.writeTypedList(topList);
        dest.writeParcelable(this.topAds, flags);
        // The boolean is stored as one byte (1 or 0), read back as non-zero means true.
        dest.writeByte(this.finalFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.forumType);
        dest.writeTypedList(irUserList);
        dest.writeTypedList(this.biddingWinList);
        dest.writeTypedList(subForumList);
    }

    /**
     * Builds a model without JSON: true becomes hasMoreFlag 1, false becomes 0; all other fields
     * keep their defaults (null lists, 0 ints).
     */
    public PostListModel(List<PostEntity> postList, boolean flag, String newCount) {
        this.postList = postList;
        this.hasMoreFlag = flag ? 1 : 0;
        this.newCount = newCount;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; moving a read on either side
     * shifts every later field.
     */
    protected PostListModel(Parcel in) {
        super(in);
        this.collected = in.readInt();
        this.forumName = in.readString();
        this.hasMoreFlag = in.readInt();
        this.newCount = in.readString();
        this.postList = in.createTypedArrayList(PostEntity.CREATOR);
        this.topList = in.createTypedArrayList(PostEntity.CREATOR);
        // The parcelable read back is cast to PostEntity.
        this.topAds = (PostEntity) in.readParcelable(PostAds.class.getClassLoader());
        this.finalFlag = in.readByte() != 0;
        this.forumType = in.readInt();
        this.irUserList = in.createTypedArrayList(PostIrUserEntity.CREATOR);
        this.biddingWinList = in.createTypedArrayList(BiddingWinEntity.CREATOR);
        this.subForumList = in.createTypedArrayList(SubForum.CREATOR);
    }

    /**
     * The error code comes from the Response base class; a match on any of the four codes 2011 to
     * 2014 returns true.
     */
    public boolean hasNoPermission() {
        int errorCode = getErrorCode();
        return (errorCode == noPermissionCode1 ||
                errorCode == noPermissionCode2 ||
                errorCode == noPermissionCode3 ||
                errorCode == noPermissionCode4);
    }
}
