/*
 * Represents one feed entry: poster details (name, avatar, VIP flag, level), text, time and
 * counts. It also carries per-user flags such as liked, reported, collected and follow state, a
 * nested XbbItemDetail body, and share, quote, location, topic and focus data. Gson fills it from
 * JSON keys, and the Parcel constructor and writeToParcel carry the same state between Android
 * components in one fixed order. Server flags stored as ints are exposed as booleans where only 1
 * counts as true, and setters let callers change counts and flags in place. For
 * RemoveDuplicateHelper it reports its xid as id and the type inherited from BaseFeedEntity.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

import java.util.List;

public class XbbItemInfo extends BaseFeedEntity implements Parcelable, RemoveDuplicateHelper {

    /**
     * Integer codes for the kind of post or activity an entry stands for; most are positive, but
     * the share-live-detail and share-topic codes are -10 and -9.
     */
    public static int TYPE_POST_NOTE = 1;
    public static int TYPE_POST_SHORT_VIDEO = 2;
    public static int TYPE_POST_LONG_ARTICLE = 3;
    public static int TYPE_POST_ACTIVITY = 4;
    public static int TYPE_POST_QUESTION = 5;
    public static int TYPE_POST_VOTE = 6;
    public static int TYPE_ARTICLE_COMMENT = 7;
    public static int TYPE_NOTE_COMMENT = 8;
    public static int TYPE_JOIN_ACTIVITY = 9;
    public static int TYPE_JOIN_VOTE = 10;
    /**
     * These four comment codes all hold 11, so a comparison against any one of them also matches
     * the other three.
     */
    public static int TYPE_COMMENT_COMMENT_IMAGE = 11;
    public static int TYPE_COMMENT_UPLOAD_IMAGE = 11;
    public static int TYPE_COMMENT_IMAGE = 11;
    public static int TYPE_COMMENT_VIDEO = 11;
    public static int TYPE_SHORT_ARTICLE = 12;
    public static int TYPE_ATTITUDE_VOTE = 13;
    public static int TYPE_ATTITUDE_COMMENT = 14;
    public static int TYPE_SHARE_ARTICLE = 15;
    public static int TYPE_XTV_SHARE = 16;
    public static int TYPE_SHARE_GRAPHIC_POST = 17;
    public static int TYPE_SHARE_LIVE_DETAIL = -10;
    public static int TYPE_SHARE_ACTIVITY_POST = 18;
    public static int TYPE_SHARE_VOTE_POST = 19;
    public static int TYPE_SHARE_TOPIC = -9;
    public static int TYPE_SHARE_ATTITUDE = 20;
    public static int TYPE_LIVE = 22;

    /**
     * Type code for self-media posts; separate from isSelfMedia, which looks at mediaLevel
     * instead.
     */
    public static int TYPE_SELF_MEDIA = 24;


    /**
     * 头条属性
     * 1：未审核
     * 2：审核通过
     * 3：审核不通过
     */
    public static final int AUDITSTATE_EXAMINE = 1;
    public static final int AUDITSTATE_EXAMINED = 2;
    public static final int AUDITSTATE_NO_PASS = 3;

    /**
     * 精选属性
     * logo
     * 0：无
     * 1：精华
     * 2：编辑精选
     */
    public static final int LOGO_NO = 0;
    public static final int LOGO_ESSENCE = 1;
    public static final int LOGO_EDITOR_SELECTION = 2;

    /**
     * Entry id; it is also the id handed to the duplicate check through getRdhId.
     */
    @SerializedName("xid")
    long xid;
    @SerializedName("username")
    String username;
    @SerializedName("icon")
    String avatar;
    @SerializedName("content")
    String content;
    @SerializedName("status")
    int status;
    @SerializedName("time")
    String time;
    @SerializedName("commentCount")
    int commentCount;
    @SerializedName("praiseCount")
    int likeCount;
    /**
     * Nested body of the entry; Gson leaves it null when the JSON has no info object, so getInfo
     * can return null.
     */
    @SerializedName("info")
    XbbItemDetail info;
    @SerializedName("shareInfo")
    ShareInfo shareInfo;
    @SerializedName("is_report")
    int isReport;
    @SerializedName("is_praise")
    int isPraise;
    @SerializedName("logo")
    int logo;
    /**
     * Four values: 1 and 3 count as followed, 0 and 2 as not; setIsFollow only moves between 0 and
     * 1 or between 2 and 3, never across the pairs.
     */
    @SerializedName("is_follow")
    int followState;  //关注状态
    @SerializedName("is_candelete")
    int canDelete;
    @SerializedName("is_collection")
    int isCollection;
    @SerializedName("is_vip")
    int isVip;
    @SerializedName("auditstate")
    int auditState;
    @SerializedName("webLink")
    String webLink;
    @SerializedName("softPicCount")
    private int imageCount;

    @SerializedName("xbblevel")
    String xbbLevel;

    @SerializedName("pushUser")
    private List<XbbPushUserInfo> pushUser;
    @SerializedName("theme")
    private List<XbbTopicInfo> theme;
    @SerializedName("hotTheme")
    private XBBHotTopic hotTheme;
    @SerializedName("views")
    private String videoPlayCount;
    @SerializedName("top")
    private int top;
    @SerializedName("focus")
    private List<XbbFocusInfo> focusInfoList;
    /**
     * 1 marks this entry as quoting another, named by quoteXid, quoteUid and quoteUsername; read
     * through getIsQuote.
     */
    @SerializedName("quote")
    private int quoteFlag;
    @SerializedName("quote_xid")
    private long quoteXid;
    @SerializedName("quote_uid")
    private long quoteUid;
    @SerializedName("quoteNum")
    private int quoteNum;
    @SerializedName("quoteDesc")
    private String quoteDesc;
    @SerializedName("canquote")
    private int canQuote;
    @SerializedName("quote_username")
    private String quoteUsername;

    @SerializedName("locationInfo")
    private XBBLocationInfo locationInfo;

    /**
     * Uses the lists key like XbbHomeList's items, but here holds ArticleFocusXbbInfo entries.
     */
    @SerializedName("lists")
    private List<ArticleFocusXbbInfo> lists;
    @SerializedName("focusmap")
    private ArticleFocusNoLogin focusmap;

    @SerializedName("pushInfo")
    private List<String> pushInfo;

    /**
     * A second feed entity nested in this one; it is parceled with writeParcelable and read back
     * with BaseFeedEntity's class loader.
     */
    @SerializedName("dynamicInfo")
    private BaseFeedEntity dynamicInfo;

    @SerializedName("mediaLevel")
    private int mediaLevel;

    @SerializedName("imgexplain")
    private String imageExplain;

    @SerializedName("moreimage")
    private List<String> moreImage;

    public int getMediaLevel() {
        return mediaLevel;
    }

    /**
     * True only for mediaLevel 1 or 2; 0, a missing key, or any other level gives false.
     */
    public boolean isSelfMedia(){
        return mediaLevel == 1 || mediaLevel == 2;
    }

    public XBBLocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Stores any int with no check; the value is also written to and read from the Parcel, so it
     * survives a round trip.
     */
    public void setContentLineCount(int contentLineCount) {
        this.contentLineCount = contentLineCount;
    }

    public int getContentLineCount() {
        return contentLineCount;
    }

    // 内容行数，默认 -1
    private int contentLineCount = -1;

    public List<XbbFocusInfo> getFocusInfoList() {
        return focusInfoList;
    }

    public void setFocusInfoList(List<XbbFocusInfo> focusList) {
        this.focusInfoList = focusList;
    }

    /**
     * Only quoteFlag 1 is a quote; setQuote stores the raw int, so setQuote(1) makes this true and
     * setQuote(2) makes it false.
     */
    public boolean getIsQuote() {
        return quoteFlag == 1;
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

    public void setQuoteXid(long quoteXid) {
        this.quoteXid = quoteXid;
    }

    public void setQuoteUid(long quoteUid) {
        this.quoteUid = quoteUid;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    public void setQuoteDesc(String quoteDesc) {
        this.quoteDesc = quoteDesc;
    }

    public String getQuoteDesc() {
        return quoteDesc;
    }

    /**
     * Only canQuote 1 allows quoting; setCanQuote stores the raw int without mapping.
     */
    public boolean getCanQuote() {
        return canQuote == 1;
    }

    public String getQuoteUsername() {
        return quoteUsername;
    }

    public void setQuote(int quote) {
        this.quoteFlag = quote;
    }

    public void setQuoteUsername(String quoteUsername) {
        this.quoteUsername = quoteUsername;
    }

    public void setCanQuote(int canQuote) {
        this.canQuote = canQuote;
    }

    public boolean getIsTop() {
        return top == 1;
    }

    public BaseFeedEntity getDynamicInfo() {
        return dynamicInfo;
    }

    public void setDynamicInfo(BaseFeedEntity bean) {
        this.dynamicInfo = bean;
    }

    /**
     * Changed through setIsPlayed; parceled as one byte, 1 for true and 0 for false, and any
     * non-zero byte reads back as true.
     */
    private boolean isPlayed;

    public boolean getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    public String getXbblevel() {
        return xbbLevel;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public boolean isReport() {
        return isReport == 1;
    }

    /**
     * Maps the boolean to the 1/0 int that isReport checks, so isReport returns what was set here;
     * setIsCollection follows the same rule.
     */
    public void setIsReport(boolean isReport) {
        if (isReport) {
            this.isReport = 1;
        } else {
            this.isReport = 0;
        }
    }

    public int getAuditstate() {
        return auditState;
    }

    public int getLogo() {
        return logo;
    }

    public boolean getIsCollection() {
        return isCollection == 1;
    }

    public void setIsCollection(boolean isCollection) {
        if (isCollection) {
            this.isCollection = 1;
        } else {
            this.isCollection = 0;
        }
    }

    /**
     * Flips only the followed part of the state: follow turns 0 into 1 and 2 into 3, unfollow
     * turns 1 into 0 and 3 into 2. A follow on 1 or 3, an unfollow on 0 or 2, or any other value
     * such as 5 leaves the state unchanged. Example: from 2, setIsFollow(true) gives 3, so
     * getFollowStatus is true; setIsFollow(false) then returns it to 2.
     */
    public void setIsFollow(boolean isFollow) {
        if (isFollow) {
            if (followState == 0)
                this.followState = 1;
            else if (followState == 2)
                this.followState = 3;
        } else {
            if (followState == 1)
                this.followState = 0;
            else if (followState == 3)
                this.followState = 2;
        }
    }

    /**
     * Stores the raw state with no check, unlike setIsFollow, which only moves within the four
     * known values.
     */
    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo(XbbItemDetail info) {
        this.info = info;
    }

    /**
     * Returns the raw followState int, not a yes/no answer; getFollowStatus reduces it to followed
     * or not.
     */
    public int getIsFollow() {
        return followState;
    }

    // 1 和 3 表示已关注
    public boolean getFollowStatus() {
        return followState == 1 || followState == 3;
    }

    public boolean getCanDelete() {
        return canDelete == 1;
    }

    public boolean getIsPraise() {
        return isPraise == 1;
    }

    /**
     * true stores 1 and false stores 0, the same encoding getIsPraise checks.
     */
    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise ? 1 : 0;
    }

    public int getStatus() {
        return status;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getTime() {
        return time;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return username;
    }

    public XbbItemDetail getInfo() {
        return info;
    }

    public boolean getIsVip() {
        return isVip == 1;
    }

    public long getXid() {
        return xid;
    }


    /**
     * Adds one to likeCount without changing isPraise; the praise flag has to be set through
     * setIsPraise on its own.
     */
    public void addLikeCount() {
        this.likeCount = likeCount + 1;
    }

    /**
     * Gives xid, autoboxed to a Long, as this entry's id for RemoveDuplicateHelper; two entries
     * with the same xid report equal ids.
     */
    @Override
    public Object getRdhId() {
        return xid;
    }

    /**
     * The type is BaseFeedEntity's getType, so the id and the inherited type together describe the
     * entry to the helper.
     */
    @Override
    public Object getRdhType() {

        return super.getType();
    }

    /**
     * Every instance takes part in duplicate checks; this method has no case that returns false.
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    public int getImageCount() {
        return imageCount;
    }

    public List<XbbPushUserInfo> getPushUser() {
        return pushUser;
    }

    public void setPushUser(List<XbbPushUserInfo> pushUser) {
        this.pushUser = pushUser;
    }

    public List<XbbTopicInfo> getTheme() {
        return theme;
    }

    public XBBHotTopic getHotTheme() {
        return hotTheme;
    }

    public void setHotTheme(XBBHotTopic hotTheme) {
        this.hotTheme = hotTheme;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    /**
     * No-argument constructor for building an entry outside the Parcel path, which Gson can use
     * when creating objects from JSON; setters then fill it as needed.
     */
    public XbbItemInfo() {

    }

    public void setTheme(List<XbbTopicInfo> theme) {
        this.theme = theme;
    }

    public void setXid(long xid) {
        this.xid = xid;
    }

    public List<ArticleFocusXbbInfo> getLists() {
        return lists;
    }

    public void setLists(List<ArticleFocusXbbInfo> lists) {
        this.lists = lists;
    }

    public List<String> getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(List<String> pushInfo) {
        this.pushInfo = pushInfo;
    }

    public ArticleFocusNoLogin getFocusmap() {
        return focusmap;
    }

    public void setFocusmap(ArticleFocusNoLogin focusmap) {
        this.focusmap = focusmap;
    }

    /**
     * Reads the top-level imgexplain key, kept apart from the same-named field inside the nested
     * XbbItemDetail.
     */
    public String getImgexplain() {
        return imageExplain;
    }

    /**
     * Top-level moreimage list, separate from info.getMoreImages().
     */
    public List<String> getMoreimage() {
        return moreImage;
    }

    /**
     * The sequence here is the wire format: the Parcel constructor reads the same fields in the
     * same order and with matching types, longs for xid, quoteXid and quoteUid and a byte for
     * isPlayed. A new field has to go in at the same position on both sides, or every later read
     * is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.xid);
        dest.writeString(this.username);
        dest.writeString(this.avatar);
        dest.writeString(this.content);
        dest.writeInt(this.status);
        dest.writeString(this.time);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.likeCount);
        dest.writeParcelable(this.info, flags);
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeInt(this.isReport);
        dest.writeInt(this.isPraise);
        dest.writeInt(this.isVip);
        dest.writeInt(this.auditState);
        dest.writeInt(this.logo);
        dest.writeInt(this.followState);
        dest.writeInt(this.canDelete);
        dest.writeInt(this.isCollection);
        dest.writeString(this.webLink);
        dest.writeInt(this.imageCount);
        dest.writeString(this.xbbLevel);
        dest.writeTypedList(this.pushUser);
        dest.writeTypedList(this.theme);
        dest.writeParcelable(this.hotTheme, flags);
        dest.writeString(this.videoPlayCount);
        dest.writeInt(this.top);
        dest.writeTypedList(this.focusInfoList);
        dest.writeInt(this.quoteFlag);
        dest.writeLong(this.quoteXid);
        dest.writeLong(this.quoteUid);
        dest.writeInt(this.quoteNum);
        dest.writeString(this.quoteDesc);
        dest.writeInt(this.canQuote);
        dest.writeString(this.quoteUsername);
        dest.writeParcelable(this.locationInfo, flags);
        dest.writeTypedList(this.lists);
        dest.writeParcelable(this.focusmap, flags);
        dest.writeStringList(this.pushInfo);
        dest.writeParcelable(this.dynamicInfo, flags);
        dest.writeInt(this.mediaLevel);
        dest.writeInt(this.contentLineCount);
        dest.writeByte(this.isPlayed ? (byte) 1 : (byte) 0);
        dest.writeString(this.imageExplain);
        dest.writeStringList(this.moreImage);
    }

    public static final Creator<XbbItemInfo> CREATOR = new Creator<XbbItemInfo>() {
        @Override
        public XbbItemInfo createFromParcel(Parcel in) {
            return new XbbItemInfo(in);
        }

        @Override
        public XbbItemInfo[] newArray(int size) {
            return new XbbItemInfo[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step. Nested objects are read with their own class's loader
     * and typed lists with the element type's CREATOR; a list or object written as null comes back
     * as null.
     */
    protected XbbItemInfo(Parcel in) {
        xid = in.readLong();
        username = in.readString();
        avatar = in.readString();
        content = in.readString();
        status = in.readInt();
        time = in.readString();
        commentCount = in.readInt();
        likeCount = in.readInt();
        info = in.readParcelable(XbbItemDetail.class.getClassLoader());
        shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        isReport = in.readInt();
        isPraise = in.readInt();
        isVip = in.readInt();
        auditState = in.readInt();
        logo = in.readInt();
        followState = in.readInt();
        canDelete = in.readInt();
        isCollection = in.readInt();
        webLink = in.readString();
        imageCount = in.readInt();
        xbbLevel = in.readString();
        pushUser = in.createTypedArrayList(XbbPushUserInfo.CREATOR);
        theme = in.createTypedArrayList(XbbTopicInfo.CREATOR);
        hotTheme = in.readParcelable(XBBHotTopic.class.getClassLoader());
        videoPlayCount = in.readString();
        top = in.readInt();
        focusInfoList = in.createTypedArrayList(XbbFocusInfo.CREATOR);
        quoteFlag = in.readInt();
        quoteXid = in.readLong();
        quoteUid = in.readLong();
        quoteNum = in.readInt();
        quoteDesc = in.readString();
        canQuote = in.readInt();
        quoteUsername = in.readString();
        locationInfo = in.readParcelable(XBBLocationInfo.class.getClassLoader());
        lists = in.createTypedArrayList(ArticleFocusXbbInfo.CREATOR);
        focusmap = in.readParcelable(ArticleFocusNoLogin.class.getClassLoader());
        pushInfo = in.createStringArrayList();
        dynamicInfo = in.readParcelable(BaseFeedEntity.class.getClassLoader());
        mediaLevel = in.readInt();
        contentLineCount = in.readInt();
        isPlayed = in.readByte() != 0;
        imageExplain = in.readString();
        moreImage = in.createStringArrayList();
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
