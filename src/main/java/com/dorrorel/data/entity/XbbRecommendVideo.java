/*
 * Models one recommended video item that Gson parses from JSON, with media links, counts, author
 * data and the viewer's like, collect and report flags stored as 0/1 ints. It implements
 * RemoveDuplicateHelper by exposing xid and tvType as the item's identity. It is also Parcelable,
 * so a whole item can be handed between Android components, including the played and quoted flags,
 * which have no SerializedName key. Methods such as addLikeCount and addCommentCount change only
 * the fields of this object.
 */
package com.dorrorel.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrorel.data.util.duplicate.RemoveDuplicateHelper;

public class XbbRecommendVideo implements Parcelable, RemoveDuplicateHelper {
    /**
     * Kept apart from xid: getId and setId use this field, while getRdhId returns xid.
     */
    @SerializedName("_id")
    long videoId;

    @SerializedName("xid")
    long xid;
    @SerializedName("tvType")
    int tvType;
    @SerializedName("tvLink")
    String tvLink;
    @SerializedName("title")
    String title;
    @SerializedName("screenshotBig")
    String screenshotBig;
    @SerializedName("screenshotSmall")
    String screenshotSmall;
    @SerializedName("duration")
    String duration;
    @SerializedName("categoryId")
    int categoryId;
    @SerializedName("categoryName")
    String categoryName;
    /**
     * Held as the String received; no arithmetic is done on it here, unlike commentCount and
     * praiseCount.
     */
    @SerializedName("playCount")
    String playCount;
    @SerializedName("commentCount")
    int commentCount;
    @SerializedName("webLink")
    String webLink;
    @SerializedName("praiseCount")
    int praiseCount;
    @SerializedName("shareInfo")
    ShareInfo shareInfo;
    @SerializedName("uid")
    long uid;
    @SerializedName("username")
    String userName;
    @SerializedName("icon")
    String userAvatar;
    /**
     * collected, reported and supported mean yes when they are 1; the getters compare with 1, so
     * any other server value, such as 2, reads as false.
     */
    @SerializedName("isCollected")
    int collected;
    @SerializedName("is_report")
    int reported;
    @SerializedName("isSupport")
    int supported;
    @SerializedName("content")
    String content;
    @SerializedName("width")
    int width;
    @SerializedName("height")
    int height;
    /**
     * Mapped from the views key and separate from playCount; neither is derived from the other
     * here.
     */
    @SerializedName("views")
    private String videoPlayCount;
    @SerializedName("is_vip")
    private int vip;
    @SerializedName("userType")
    private int userType;
    @SerializedName("canquote")
    private int canQuote;
    @SerializedName("barrageType")
    private int barrageType;//0 禁用弹幕 1 启用弹幕
    /**
     * Changes only through setQuote, starts as false, and goes through the Parcel as one byte.
     */
    private boolean quoted = false;
    private boolean played;//视频是否播放过

    public boolean getIsPlayed() {
        return played;
    }

    public void setIsPlayed(boolean isPlayed) {
        this.played = isPlayed;
    }

    /**
     * Marks the item as liked and adds one to praiseCount without checking supported first, so two
     * calls count two likes; a caller that must not count twice has to check getIsSupport first.
     */
    public void addLikeCount() {
        this.supported = 1;
        praiseCount += 1;
    }

    public String getVideoPlayCount() {
        return videoPlayCount;
    }

    public void setVideoPlayCount(String videoPlayCount) {
        this.videoPlayCount = videoPlayCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Adds count as given, so a negative count lowers the total (10 plus -1 gives 9); there is no
     * floor at zero.
     */
    public void addCommentCount(int count) {
        commentCount += count;
    }

    public long getXid() {
        return xid;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * setIsCollect, setIsReport and setIsSupport store true as 1 and false as 0, the encoding the
     * getters test.
     */
    public void setIsCollect(boolean isCollect) {
        this.collected = isCollect ? 1 : 0;
    }

    public void setIsReport(boolean isReport) {
        this.reported = isReport ? 1 : 0;
    }

    /**
     * Gives the same result as getIsReport.
     */
    public boolean isReport() {
        return this.reported == 1;
    }

    public boolean getIsSupport() {
        return supported == 1;
    }

    public void setIsSupport(boolean isSupport) {
        this.supported = isSupport ? 1 : 0;
    }

    public boolean getIsCollection() {
        return collected == 1;
    }

    public boolean getIsReport() {
        return reported == 1;
    }

    public long getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setTvLink(String tvLink) {
        this.tvLink = tvLink;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setScreenshotSmall(String screenshotSmall) {
        this.screenshotSmall = screenshotSmall;
    }

    public void setScreenshotBig(String screenshotBig) {
        this.screenshotBig = screenshotBig;
    }

    public void setId(long id) {
        this.videoId = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setTvType(int tvType) {
        this.tvType = tvType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public long getId() {
        return videoId;
    }

    public int getTvType() {
        return tvType;
    }

    public String getTvLink() {
        return tvLink;
    }

    public String getTitle() {
        return title;
    }

    public String getScreenshotBig() {
        return screenshotBig;
    }

    public String getScreenshotSmall() {
        return screenshotSmall;
    }

    public String getDuration() {
        return duration;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPlayCount() {
        return playCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    /**
     * Always opts this item into duplicate removal. getRdhId and getRdhType box xid as a Long and
     * tvType as an Integer, so the returned Objects must be compared with equals rather than ==.
     */
    @Override
    public boolean isRdh() {
        return true;
    }

    @Override
    public Object getRdhId() {
        return xid;
    }

    @Override
    public Object getRdhType() {
        return tvType;
    }

    /**
     * Only barrageType 1 turns the barrage on; 0 or any other value, including the default 0 left
     * by a missing key, turns it off.
     */
    public boolean barrageEnable() {
        return barrageType == 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.videoId);
        dest.writeLong(this.xid);
        dest.writeInt(this.tvType);
        dest.writeString(this.tvLink);
        dest.writeString(this.title);
        dest.writeString(this.screenshotBig);
        dest.writeString(this.screenshotSmall);
        dest.writeString(this.duration);
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeString(this.playCount);
        dest.writeInt(this.commentCount);
        dest.writeString(this.webLink);
        dest.writeInt(this.praiseCount);
        // shareInfo is written as a nested Parcelable together with its class name; a null value
        // is written as null and comes back as null.
        dest.writeParcelable(this.shareInfo, flags);
        dest.writeLong(this.uid);
        dest.writeString(this.userName);
        dest.writeString(this.userAvatar);
        dest.writeInt(this.collected);
        dest.writeInt(this.reported);
        dest.writeInt(this.supported);
        dest.writeString(this.content);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.videoPlayCount);
        dest.writeInt(this.vip);
        dest.writeInt(this.userType);
        dest.writeInt(this.canQuote);
        dest.writeInt(this.barrageType);
        dest.writeByte(this.played ? (byte) 1 : (byte) 0);
        dest.writeByte(this.quoted ? (byte) 1 : (byte) 0);
    }

    public XbbRecommendVideo() {
    }

    protected XbbRecommendVideo(Parcel in) {
        this.videoId = in.readLong();
        this.xid = in.readLong();
        this.tvType = in.readInt();
        this.tvLink = in.readString();
        this.title = in.readString();
        this.screenshotBig = in.readString();
        this.screenshotSmall = in.readString();
        this.duration = in.readString();
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.playCount = in.readString();
        this.commentCount = in.readInt();
        this.webLink = in.readString();
        this.praiseCount = in.readInt();
        // The ShareInfo class loader is passed so the nested object can be re-created even when
        // the default loader does not know its class.
        this.shareInfo = in.readParcelable(ShareInfo.class.getClassLoader());
        this.uid = in.readLong();
        this.userName = in.readString();
        this.userAvatar = in.readString();
        this.collected = in.readInt();
        this.reported = in.readInt();
        this.supported = in.readInt();
        this.content = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.videoPlayCount = in.readString();
        this.vip = in.readInt();
        this.userType = in.readInt();
        this.canQuote = in.readInt();
        this.barrageType = in.readInt();
        // Any non-zero byte reads back as true, matching the 1 or 0 written by writeToParcel.
        this.played = in.readByte() != 0;
        this.quoted = in.readByte() != 0;
    }

    public static final Creator<XbbRecommendVideo> CREATOR = new Creator<XbbRecommendVideo>() {
        @Override
        public XbbRecommendVideo createFromParcel(Parcel source) {
            return new XbbRecommendVideo(source);
        }

        @Override
        public XbbRecommendVideo[] newArray(int size) {
            return new XbbRecommendVideo[size];
        }
    };

    public void setQuote(boolean quoted) {
        this.quoted = quoted;
    }

    public boolean isQuote() {
        return quoted;
    }
}
