/*
 * Holds one message-center entry that Gson parses from server JSON. Most status fields are stored
 * as integer flags, and the getters turn them into booleans where a stored 1 means true. The
 * object can be handed between Android components as a Parcelable: writeToParcel and the Parcel
 * constructor move the fields in one fixed sequence, and CREATOR rebuilds instances from that
 * sequence. Through RemoveDuplicateHelper it exposes its id and type as its identifying pair. The
 * pinned and lineCount fields have setters for state that callers keep alongside the parsed data.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

import java.util.List;

public class MessageCenterListItem implements Parcelable, RemoveDuplicateHelper {

    public static final int XBB_TYPE_LONG_ARTICLE = 1;
    public static final int XBB_TYPE_TINY_VIDEO = 2;
    public static final int XBB_TYPE_SHORT_ARTICLE = 3;

    public static final int TYPE_X_STANDPOINT = 6;
    public static final int TYPE_SMART_FANS_COUNT = 7;

    @SerializedName("id")
    long id;
    @SerializedName("uid")
    long uid;
    @SerializedName("username")
    String username;
    @SerializedName("avatar")
    String avatar;
    @SerializedName("datetime")
    String datetime;
    @SerializedName("type")
    int type;
    @SerializedName("content")
    String content;
    @SerializedName("imgUrl")
    String imgUrl;
    @SerializedName("desc")
    String desc;
    @SerializedName("pcontent")
    String pcontent;
    @SerializedName("replyId")
    int replyId;
    /**
     * Flags like this one arrive as integers, and the getters treat only 1 as true, so 0, 2 or an
     * absent key (which leaves the default 0) all read as false.
     */
    @SerializedName("isPraise")
    int praised;
    @SerializedName("isDel")
    int deleted;
    @SerializedName("commentIsDel")
    int commentDeleted;
    @SerializedName("quoteIsDel")
    int quoteDeleted;
    @SerializedName("quoteIsDel_s")
    int quoteDeletedSecondary;
    @SerializedName("tidType")
    int tidType;
    @SerializedName("tid")
    int tid;
    @SerializedName("imageUrl")
    List<String> imageUrls;
    @SerializedName("imageCount")
    int imageCount;
    @SerializedName("page")
    int page;
    @SerializedName("fid")
    int fid;
    @SerializedName("forumName")
    String forumName;

    @SerializedName("xbbType")
    int xbbType;
    @SerializedName("xbbId")
    long xbbId;
    @SerializedName("is_vip")
    int vip;
    @SerializedName("quote")
    int quote;
    @SerializedName("followStatus")
    int followStatus;
    @SerializedName("newsId")
    int newsId;
    @SerializedName("xtvId")
    int xtvId;

    //智享指数信息
    @SerializedName("fansList")
    private List<FansInfo> fansList;

    @SerializedName("xid")
    private long xid;

    @SerializedName("isPositiveSide")
    private boolean positiveSide;

    @SerializedName("webLink")
    private String webLink;

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    private int lineCount;

    public String getForumName() {
        return forumName;
    }


    public long getId() {
        return id;
    }

    /**
     * 原帖是否可删
     */
    public boolean getCommentIsDel() {
        // 1: 删除 0:存在
        return commentDeleted == 1;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Accepts only int-range ids, and the value widens into the long uid field.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDatetime() {
        return datetime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getPcontent() {
        return pcontent;
    }

    public int getReplyId() {
        return replyId;
    }

    public boolean getIsPraise() {
        return praised == 1;
    }

    public boolean getIsDel() {
        return deleted == 1;
    }

    public int getTidType() {
        return tidType;
    }

    public int getTid() {
        return tid;
    }

    public List<String> getImageList() {
        return imageUrls;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getXbbType() {
        return xbbType;
    }

    public long getXbbId() {
        return xbbId;
    }

    /**
     * Example: followStatus 3 returns true and 2 returns false; callers that must tell 1 from 3
     * use getFollowNum, which returns the raw code.
     */
    public boolean getFollowStatus() {
        return followStatus == 1 || followStatus == 3;//1 已关注， 2 未关注 3 互相关注
    }

    public int getFollowNum() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getNewsId() {
        return newsId;
    }

    public int getXtvId() {
        return xtvId;
    }

    public long getXid() {
        return xid;
    }

    public String getWebLink() {
        return webLink;
    }

    public boolean isPositiveSide() {
        return positiveSide;
    }

    /**
     * Transient, so Gson's default exclusion leaves it out of JSON parsing, and it keeps false
     * until setPinned is called.
     */
    private transient boolean pinned;

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isVIP() {
        return vip == 1;
    }

    public boolean isQuote() {
        return quote == 1;
    }

    public boolean isQuoteIsDel() {
        return quoteDeleted == 1;
    }

    public boolean isQuoteIsDel_S() {
        return quoteDeletedSecondary == 1;
    }

    public List<FansInfo> getFansList() {
        return fansList;
    }

    public void setFansList(List<FansInfo> fansList) {
        this.fansList = fansList;
    }
	
	/**
	 * Builds an empty item whose fields hold their defaults (0, null, false) until Gson or the
	 * setters fill them.
	 */
	public MessageCenterListItem() {
    }

    /**
     * Returns the long id boxed as a Long; getRdhType pairs it with the boxed int type to form the
     * identity this class reports to RemoveDuplicateHelper.
     */
    @Override
    public Object getRdhId() {
        return id;
    }

    @Override
    public Object getRdhType() {
        return type;
    }

    /**
     * Returns true for every instance, whatever its field values.
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. vip goes
     * right after datetime rather than where it is declared. Any change here must be mirrored
     * there, or later values are read into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeString(this.datetime);
        dest.writeInt(this.vip);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.imgUrl);
        dest.writeString(this.desc);
        dest.writeString(this.pcontent);
        dest.writeInt(this.replyId);
        dest.writeInt(this.praised);
        dest.writeInt(this.deleted);
        dest.writeInt(this.commentDeleted);
        dest.writeInt(this.quoteDeleted);
        dest.writeInt(this.quoteDeletedSecondary);
        dest.writeInt(this.tidType);
        dest.writeInt(this.tid);
        // A null list is written as length -1, and createStringArrayList turns that back into
        // null.
        dest.writeStringList(this.imageUrls);
        dest.writeInt(this.imageCount);
        dest.writeInt(this.page);
        dest.writeInt(this.fid);
        dest.writeString(this.forumName);
        dest.writeInt(this.xbbType);
        dest.writeLong(this.xbbId);
        dest.writeInt(this.quote);
        dest.writeInt(this.followStatus);
        dest.writeInt(this.newsId);
        dest.writeInt(this.xtvId);
        dest.writeLong(this.xid);
        // The boolean is written as one byte, 1 or 0, and is read back as true for any nonzero
        // value.
        dest.writeByte((byte) (this.positiveSide ? 1 : 0));
        dest.writeString(this.webLink);
        // Relies on FansInfo.CREATOR on the read side; a null fansList round-trips as null.
        dest.writeTypedList(this.fansList);
        // pinned is never written, so an item rebuilt from a Parcel is always unpinned.
        dest.writeInt(this.lineCount);
    }

    /**
     * Reads each value at the same position writeToParcel wrote it; the class's own CREATOR
     * reaches this constructor.
     */
    protected MessageCenterListItem(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.username = in.readString();
        this.avatar = in.readString();
        this.datetime = in.readString();
        this.vip = in.readInt();
        this.type = in.readInt();
        this.content = in.readString();
        this.imgUrl = in.readString();
        this.desc = in.readString();
        this.pcontent = in.readString();
        this.replyId = in.readInt();
        this.praised = in.readInt();
        this.deleted = in.readInt();
        this.commentDeleted = in.readInt();
        this.quoteDeleted = in.readInt();
        this.quoteDeletedSecondary = in.readInt();
        this.tidType = in.readInt();
        this.tid = in.readInt();
        this.imageUrls = in.createStringArrayList();
        this.imageCount = in.readInt();
        this.page = in.readInt();
        this.fid = in.readInt();
        this.forumName = in.readString();
        this.xbbType = in.readInt();
        this.xbbId = in.readLong();
        this.quote = in.readInt();
        this.followStatus = in.readInt();
        this.newsId = in.readInt();
        this.xtvId = in.readInt();
        this.xid = in.readLong();
        this.positiveSide = in.readByte() != 0;
        this.webLink = in.readString();
        this.fansList = in.createTypedArrayList(FansInfo.CREATOR);
        this.lineCount = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild one item, and newArray to allocate a typed array
     * when an array of items is unparceled.
     */
    public static final Creator<MessageCenterListItem> CREATOR = new Creator<MessageCenterListItem>() {
        @Override
        public MessageCenterListItem createFromParcel(Parcel source) {
            return new MessageCenterListItem(source);
        }

        @Override
        public MessageCenterListItem[] newArray(int size) {
            return new MessageCenterListItem[size];
        }
    };
}
