/*
 * Models one post: author, counts, state flags, cover, quote data, share and source info,
 * reputation entries and body paragraphs, mapped from JSON by @SerializedName. It also travels
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * must stay in lockstep, because each value is written and read by position, not by name. The
 * setters cover only praise, comment and quote counts, the praised, reported and favorite flags,
 * follow state and play count. The other fields keep the values they had after parsing or
 * unparceling.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class XBBInfo implements Parcelable {

    @SerializedName("locationInfo")
    XBBLocationInfo locationInfo;

    public XBBLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    /**
     * The play count arrives under the JSON key "views" and is kept as a string, so callers format
     * or parse it themselves.
     */
    @SerializedName("views")
    private String videoPlayCount;

    @SerializedName("softPicCount")
    int softPicCount;

    /**
     * /-2 未通过
     * /-1 已删除
     * /0审核中
     * /1 置顶
     * /2 热门
     * /3 精华
     * /4 问答帖
     * /5 手机论坛文章
     * /6 汽圈儿新帖子正常状态，代表移动客户端创建
     */
    @SerializedName("type")
    private int type;

    @SerializedName("xid")
    private long id;

    @SerializedName("uid")
    private long userId;

    @SerializedName("username")
    private String userName;

    @SerializedName("icon")
    private String userIcon;

    @SerializedName("is_vip")
    private boolean isVip;

    @SerializedName("time")
    private String time;

    @SerializedName("praiseCount")
    private int praiseCount;

    @SerializedName("commentCount")
    private int commentCount;

    @SerializedName("is_private")
    private boolean isPrivate;

    @SerializedName("is_praise")
    private boolean isPraised;

    @SerializedName("is_report")
    private boolean isReported;

    @SerializedName("is_collection")
    private boolean isFavorite;

    /**
     * 0 未关注
     * 1 此人关注uid
     * 2 互相关注
     */
    @SerializedName("is_follow")
    private int follow;

    @SerializedName("title")
    private String title;

    @SerializedName("cover_id")
    private long coverId;

    @SerializedName("cover_title")
    private String coverTitle;

    @SerializedName("cover_img")
    private String coverImg;

    @SerializedName("cover_width")
    private int coverWidth;

    @SerializedName("cover_height")
    private int coverHeight;

    @SerializedName("quote")
    private int quote; //quote!=0表示引用贴

    @SerializedName("quote_xid")
    private long quoteXid;

    @SerializedName("quote_uid")
    private long quoteUid;

    @SerializedName("quote_username")
    private String quoteUsername;//引用帖用户名

    @SerializedName("quoteNum")
    private int quoteNum;

    @SerializedName("quoteDesc")
    private String quoteDesc;

    @SerializedName("canquote")
    private int canQuote;

    @SerializedName("shareInfo")
    private ShareInfo shareInfo;

    @SerializedName("sourceInfo")
    private XBBSourceInfo sourceInfo;

    @SerializedName("reputation")
    private List<Reputation> reputation;

    /**
     * 论坛渠道：是否展示等级图标，1：展示 0：不展示
     */
    @SerializedName("logo")
    int logo;
    @SerializedName("list")
    private List<XBBDetailParagraph> paragraphs;

    public XBBSourceInfo getSourceInfo() {
        return sourceInfo;
    }

    /////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////

    public XBBInfo() {
    }

    /////////////////////////////////////////////////////////////////////////
    // Getter & Setter
    /////////////////////////////////////////////////////////////////////////

    public int getSoftPicCount() {
        return softPicCount;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /**
     * Quote, praise and comment counts, plus the flags with setters, can be changed after parsing,
     * so a screen can show its own action without reloading the post.
     */
    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public boolean isVIP() {
        return isVip;
    }

    public String getTime() {
        return time;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setPraised(boolean praised) {
        isPraised = praised;
    }

    public boolean isReported() {
        return isReported;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverImg;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public List<XBBDetailParagraph> getParagraphs() {
        return paragraphs;
    }

    public long getCoverId() {
        return coverId;
    }

    public String getCoverTitle() {
        return coverTitle;
    }

    public List<Reputation> getReputation() {
        return reputation;
    }

    public int getLogo() {
        return logo;
    }

    public int getQuote() {
        return quote;
    }

    public long getQuoteXid() {
        return quoteXid;
    }

    public long getQuoteUid() {
        return quoteUid;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public String getQuoteDesc() {
        return quoteDesc;
    }

    public String getQuoteUsername() {
        return quoteUsername;
    }

    public int getCanQuote() {
        return canQuote;
    }

    /**
     * No file descriptors are written into the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: id, type, userId, userName, userIcon, four flag bytes around time and the
        // two counts, follow, title, cover fields, shareInfo, sourceInfo, softPicCount,
        // paragraphs, videoPlayCount, logo, reputation, then the quote fields ending with
        // quoteUsername.
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userIcon);
        // Each boolean is stored as one byte, 1 for true and 0 for false, because this code writes
        // no booleans directly.
        dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
        dest.writeString(this.time);
        dest.writeInt(this.praiseCount);
        dest.writeInt(this.commentCount);
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPraised ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReported ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.follow);
        dest.writeString(this.title);
        dest.writeLong(this.coverId);
        dest.writeString(this.coverTitle);
        dest.writeString(this.coverImg);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);
        // writeParcelable writes the object's class name before its data, or a null marker, so a
        // null shareInfo or sourceInfo comes back as null.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeParcelable(this.sourceInfo, flags);
        dest.writeInt(this.softPicCount);
        // writeList tags each element with its type, so Parcelable elements such as
        // XBBDetailParagraph are written through their own writeToParcel; a null list is written
        // as length -1.
        dest.writeList(this.paragraphs);
        dest.writeString(this.videoPlayCount);
        dest.writeInt(this.logo);
        dest.writeList(this.reputation);
        dest.writeInt(this.quote);
        dest.writeLong(this.quoteXid);
        dest.writeLong(this.quoteUid);
        dest.writeInt(this.quoteNum);
        dest.writeString(this.quoteDesc);
        dest.writeInt(this.canQuote);
        dest.writeString(this.quoteUsername);
    }

    /**
     * Reads must match writeToParcel one for one. Reading even one value out of place shifts every
     * later read, for example turning quoteXid into garbage or throwing on a mistyped entry.
     */
    protected XBBInfo(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.userId = in.readLong();
        this.userName = in.readString();
        this.userIcon = in.readString();
        // Any nonzero byte is true, matching the 1 and 0 written above.
        this.isVip = in.readByte() != 0;
        this.time = in.readString();
        this.praiseCount = in.readInt();
        this.commentCount = in.readInt();
        this.isPrivate = in.readByte() != 0;
        this.isPraised = in.readByte() != 0;
        this.isReported = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.follow = in.readInt();
        this.title = in.readString();
        this.coverId = in.readLong();
        this.coverTitle = in.readString();
        this.coverImg = in.readString();
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();
        // The class loader lets the Parcel resolve the class name stored by writeParcelable;
        // without a loader that can see the class, unparceling fails.
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.sourceInfo = in.readParcelable(XBBSourceInfo.class.getClassLoader());
        this.softPicCount = in.readInt();
        // The list is created first and then filled by readList. If a null paragraphs list was
        // written, its length is -1 and readList adds nothing, so the result is an empty ArrayList
        // rather than null.
        this.paragraphs = new ArrayList<>();
        in.readList(this.paragraphs, XBBDetailParagraph.class.getClassLoader());
        this.videoPlayCount = in.readString();
        this.logo = in.readInt();
        // reputation is rebuilt the same way, so it too is an empty list rather than null when
        // null was written.
        this.reputation = new ArrayList<>();
        in.readList(this.reputation, XBBDetailParagraph.class.getClassLoader());
        this.quote = in.readInt();
        this.quoteXid = in.readLong();
        this.quoteUid = in.readLong();
        this.quoteNum = in.readInt();
        this.quoteDesc = in.readString();
        this.canQuote = in.readInt();
        this.quoteUsername = in.readString();
    }

    /**
     * The framework finds this by the field name CREATOR. createFromParcel delegates to the Parcel
     * constructor; newArray returns an array of nulls.
     */
    public static final Creator<XBBInfo> CREATOR = new Creator<XBBInfo>() {
        @Override
        public XBBInfo createFromParcel(Parcel source) {
            return new XBBInfo(source);
        }

        @Override
        public XBBInfo[] newArray(int size) {
            return new XBBInfo[size];
        }
    };
}
