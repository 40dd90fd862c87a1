/*
 * Holds one page of a forum's post list as Gson parses it from JSON, together with pinned posts,
 * an ad block, sub-forums and other side lists, and carries it between Android components as a
 * Parcel. The integer flags hasMore and isCollected are kept raw and turned into booleans by their
 * getters. The duplicate-removal helper works on the page through getItems, isOriginalFinal and a
 * separate local isFinal flag, which can differ from the server's hasMore. The error code
 * inherited from Response is checked against a fixed set of codes to detect a permission denial.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateItemsHelper;

import java.util.List;

public class PostListEntity extends Response implements RemoveDuplicateItemsHelper<Post> {

    /**
     * Raw JSON integer; isCollected() treats only 1 as collected, so 0, 2 or a missing key all
     * read as false.
     */
    @SerializedName("isCollected")
    private int collected;
    @SerializedName("forumName")
    private String forumName;
    @SerializedName("hasMore")
    int hasMore;// 是否还有下一页
    @SerializedName("newCount")
    private String newCount;
    @SerializedName("postList")
    private List<Post> postList;
    @SerializedName("topList")
    private List<TopPost> topList;
    @SerializedName("adInfo")
    private PostAds topAds;
    /**
     * Local end-of-list flag that only setFinal changes; it starts false and does not follow
     * hasMore, so isFinal and isOriginalFinal can disagree.
     */
    private boolean isFinal;
    @SerializedName("forumType")
    private int forumType;
    @SerializedName("iruser")
    private List<PostIrUserEntity> irUserList;
    @SerializedName("biddingWin")
    private List<BiddingWinEntity> biddingWinList;
    @SerializedName("subForum")
    private List<SubForum> subForumList;

    public List<SubForum> getSubForumList() {
        return subForumList;
    }

    public void setSubForumList(List<SubForum> subForumList) {
        this.subForumList = subForumList;
    }

    /**
     * Builds a page in code rather than from JSON: hasMore true is stored as 1 and false as 0, and
     * every field not passed in stays null or zero.
     */
    public PostListEntity(List<Post> postList, boolean hasMore, String newCount) {
        this.postList = postList;
        this.hasMore = hasMore ? 1 : 0;
        this.newCount = newCount;
    }

    public PostAds getTopAds() {
        return topAds;
    }

    public List<TopPost> getTopList() {
        return topList;
    }

    public String getNewCount() {
        return newCount;
    }

    public String getForumName() {
        return forumName;
    }

    public int getForumType() {
        return forumType;
    }

    public boolean hasMore() {
        return this.hasMore == 1;
    }

    public boolean isCollected() {
        return collected == 1;
    }

    public List<Post> getPostList() {
        return postList;
    }

    public void setPostList(List<Post> postList) {
        this.postList = postList;
    }

    public List<PostIrUserEntity> getIrUserList() {
        return irUserList;
    }

    public List<BiddingWinEntity> getBiddingWinList() {
        return biddingWinList;
    }

    @Override
    public boolean isFinal() {
        return isFinal;
    }

    /**
     * Gives the server's own answer: hasMore 0, or any value other than 1, returns true, while
     * isFinal returns whatever setFinal last stored.
     */
    @Override
    public boolean isOriginalFinal() {
        return !hasMore();
    }

    @Override
    public void setFinal(boolean aFinal) {
        this.isFinal = aFinal;
    }

    /**
     * Returns the same list object as getPostList, so changes the helper makes to this list also
     * show in postList.
     */
    @Override
    public List<Post> getItems() {
        return postList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Response part is written first because the Parcel constructor calls super(in) before
        // it reads these fields; both methods must keep the same field order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.collected);
        dest.writeString(this.forumName);
        dest.writeInt(this.hasMore);
        dest.writeString(this.newCount);
        dest.writeTypedList(this.postList);
        dest.writeTypedList(this.topList);
        dest.writeParcelable(this.topAds, flags);
        // The boolean goes out as one byte, 1 or 0, and the reader turns any nonzero byte back
        // into true.
        dest.writeByte(this.isFinal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.forumType);
        dest.writeTypedList(this.irUserList);
        dest.writeTypedList(this.biddingWinList);
        dest.writeTypedList(this.subForumList);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a new field must go in the
     * same place in both methods or every later value is read wrongly.
     */
    protected PostListEntity(Parcel in) {
        super(in);
        this.collected = in.readInt();
        this.forumName = in.readString();
        this.hasMore = in.readInt();
        this.newCount = in.readString();
        this.postList = in.createTypedArrayList(Post.CREATOR);
        this.topList = in.createTypedArrayList(TopPost.CREATOR);
        // The PostAds class loader is passed so the nested Parcelable's class can be found when it
        // is read back.
        this.topAds = in.readParcelable(PostAds.class.getClassLoader());
        this.isFinal = in.readByte() != 0;
        this.forumType = in.readInt();
        this.irUserList = in.createTypedArrayList(PostIrUserEntity.CREATOR);
        this.biddingWinList = in.createTypedArrayList(BiddingWinEntity.CREATOR);
        this.subForumList = in.createTypedArrayList(SubForum.CREATOR);
    }

    public static final Parcelable.Creator<PostListEntity> CREATOR = new Parcelable.Creator<PostListEntity>() {
        @Override
        public PostListEntity createFromParcel(Parcel source) {
            return new PostListEntity(source);
        }

        @Override
        public PostListEntity[] newArray(int size) {
            return new PostListEntity[size];
        }
    };

    /**
     * 没有按照用户权限查看帖子，占无权操作码：
     * code = 2011 | 2012 | 2013 | 2014
     */
    private static int noPermissionCode1 = 2011;
    private static int noPermissionCode2 = 2012;
    private static int noPermissionCode3 = 2013;
    private static int noPermissionCode4 = 2014;

    /**
     * Compares the inherited error code with the four codes above; for example 2013 gives true,
     * while 2010 or 2015 gives false.
     */
    public boolean hasNoPermission() {
        int errorCode = getErrorCode();
        return errorCode == noPermissionCode1 ||
                errorCode == noPermissionCode2 ||
                errorCode == noPermissionCode3 ||
                errorCode == noPermissionCode4;
    }
}
